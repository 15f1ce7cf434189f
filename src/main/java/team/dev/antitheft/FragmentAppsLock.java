/*
 * Lists installed apps in the fragment_appblock layout for the list type it was created with.
 * newInstance puts the type into the arguments, onCreate copies it into requiredAppsType, and
 * onCreateView wires a RecyclerView with a linear layout manager to an ApplicationListAdapter.
 * That adapter receives MainActivity.getListOfInstalledApp, the hosting activity and the type.
 */
package team.dev.antitheft;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import team.dev.antitheft.adapter.ApplicationListAdapter;

public class FragmentAppsLock extends Fragment{

    private RecyclerView       mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The type of apps to list. It is kept in the fragment's arguments, so a fragment that the system
     * re-creates lists the same apps.
     */
    String requiredAppsType;

    /**
     * This is the only path that sets the arguments bundle. onCreate calls getString on
     * getArguments without checking for null, so creating the fragment any other way fails there.
     */
    public static FragmentAppsLock newInstance(String requiredApps)
    {
        FragmentAppsLock f = new FragmentAppsLock();
        Bundle args = new Bundle();
        args.putString("requiredAppsType", requiredApps);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requiredAppsType = getArguments().getString("requiredAppsType");
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_appblock, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        // Item changes do not resize the list view itself, which lets the RecyclerView avoid a
        // full relayout when the adapter updates.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ApplicationListAdapter(MainActivity.getListOfInstalledApp(getActivity()),getActivity(), requiredAppsType);
        mRecyclerView.setAdapter(mAdapter);
        return v;
    }

}
