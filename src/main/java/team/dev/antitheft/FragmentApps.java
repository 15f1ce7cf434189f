/*
 * Shows a vertical, scrolling list of installed apps for one list type. newInstance stores the
 * type in the arguments bundle and onCreate reads it back. onCreateView inflates the layout, gives
 * the RecyclerView a linear layout manager, and attaches an ApplicationListAdapter built from
 * MainActivity.getListOfInstalledApp, the activity and that type.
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

public class FragmentApps extends Fragment
{

  private RecyclerView       mRecyclerView;
  private RecyclerView.Adapter mAdapter;
  private RecyclerView.LayoutManager mLayoutManager;
  /**
   * The type of apps to list. It is kept in the fragment's arguments, so a fragment that the system
   * re-creates lists the same apps.
   */
  String requiredAppsType;

  /**
   * Create instances only through this method. onCreate reads the type from getArguments, which
   * holds no bundle for a fragment made with the bare constructor.
   */
  public static FragmentApps newInstance(String requiredApps)
  {
    FragmentApps f = new FragmentApps();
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
    View v = inflater.inflate(R.layout.fragment_all_apps, container, false);
    mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
    // Tells the RecyclerView that adapter changes never alter its own size, so it can skip a full
    // relayout.
    mRecyclerView.setHasFixedSize(true);
    mLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(mLayoutManager);
    mAdapter = new ApplicationListAdapter(MainActivity.getListOfInstalledApp(getActivity()), getActivity(), requiredAppsType);
    mRecyclerView.setAdapter(mAdapter);
    return v;
  }

}
