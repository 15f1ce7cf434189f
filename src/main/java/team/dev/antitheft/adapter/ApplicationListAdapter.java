/*
 * Filters the given launchable apps once, when the adapter is built, against the locked set in
 * MyPreferences, and shows each one as a row with icon, label and check box. Ticking or unticking
 * a box reads the current set, changes it and writes it back. Every list and the lock service then
 * see the change, but this adapter's own rows stay as first filtered until a new adapter is made.
 */
package team.dev.antitheft.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import team.dev.antitheft.R;

/**
 * Rows of launchable apps, each with a lock box. The locked package names are kept in
 * MyPreferences under "locked_apps", where AppCheckServices reads them.
 */
public class ApplicationListAdapter extends RecyclerView.Adapter<ApplicationListAdapter.ViewHolder> {
    /**
     * These are the values of requiredAppsType. Any string other than these three behaves like
     * UNLOCKED_APPS.
     */
    public static final String ALL_APPS = "all";
    public static final String LOCKED_APPS = "locked";
    public static final String UNLOCKED_APPS = "unlocked";

    private final List<ResolveInfo> apps = new ArrayList<>();
    private final PackageManager packageManager;
    private final SharedPreferences sharedPreferences;

    public ApplicationListAdapter(List<ResolveInfo> apps, Context context, String requiredAppsType) {
        packageManager = context.getPackageManager();
        sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        Set<String> locked = getLockedApps(context);
        for (ResolveInfo app : apps) {
            boolean isLocked = locked.contains(app.activityInfo.packageName);
            // ALL_APPS keeps every app. Otherwise an app is kept when its locked state matches the
            // type: LOCKED_APPS keeps locked apps (true == true), and any other type keeps
            // unlocked ones (false == false).
            if (ALL_APPS.equals(requiredAppsType) || (LOCKED_APPS.equals(requiredAppsType) == isLocked)) {
                this.apps.add(app);
            }
        }
    }

    /**
     * A copy of the locked package names, safe to change.
     */
    public static Set<String> getLockedApps(Context context) {
        // The set returned by getStringSet must not be changed in place, hence the copy. A missing
        // key yields an empty set.
        return new HashSet<>(context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getStringSet("locked_apps", new HashSet<String>()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String packageName = apps.get(position).activityInfo.packageName;
        holder.icon.setImageDrawable(apps.get(position).loadIcon(packageManager));
        holder.name.setText(apps.get(position).loadLabel(packageManager));
        // The listener is cleared before setChecked. Otherwise a recycled row's old listener would
        // fire for the old package and rewrite the locked set.
        holder.lock.setOnCheckedChangeListener(null);
        // The box state comes from the stored set rather than the filter, because a box may have
        // been changed after this adapter was built.
        holder.lock.setChecked(getLockedApps(holder.lock.getContext()).contains(packageName));
        holder.lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The set is read afresh at each change, so ticks made in other lists are kept.
                Set<String> locked = getLockedApps(buttonView.getContext());
                if (isChecked) {
                    locked.add(packageName);
                } else {
                    locked.remove(packageName);
                }
                // A new set is written each time, so the change is stored rather than lost through
                // mutating the set the preferences hold.
                sharedPreferences.edit().putStringSet("locked_apps", locked).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        CheckBox lock;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
            lock = (CheckBox) itemView.findViewById(R.id.app_lock);
        }
    }
}
