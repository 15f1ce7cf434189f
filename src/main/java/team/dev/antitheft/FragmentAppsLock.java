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
     * This field is static, so every instance shares the type passed to the most recent
     * newInstance call. Nothing restores it from arguments.
     */
    static String requiredAppsType;

    public static FragmentAppsLock newInstance(String requiredApps)
    {
        requiredAppsType = requiredApps;
        FragmentAppsLock f = new FragmentAppsLock();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_appblock, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        // The list size does not depend on item count, so the RecyclerView can skip relayout of
        // itself on changes.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        MainActivity mainActivity = (MainActivity) getActivity();
        // Reads the installed apps again on each view creation and filters nothing here beyond
        // passing the type.
        mAdapter = new ApplicationListAdapter(MainActivity.getListOfInstalledApp(getActivity()),getActivity(), requiredAppsType);
        mRecyclerView.setAdapter(mAdapter);
        return v;
    }

}
