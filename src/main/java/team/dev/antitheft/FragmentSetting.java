/*
 * Builds a settings page backed by the shared preferences file "MyPreferences". onCreateView finds
 * the rows and check boxes, attaches listeners, and restores each box from stored state. The
 * system sound box and its label follow AntiModel.SOUND_MODE, the alert box follows "SOUND_ALERT",
 * and the service box shows whether AntiTheftServiceImpl is running. The two checked-change
 * listeners write each new state back through one shared editor and commit at once, and row clicks
 * open the background or anti-theft screens.
 */
package team.dev.antitheft;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import team.dev.antitheft.model.AntiModel;
import team.dev.antitheft.services.AntiTheftServiceImpl;

public class FragmentSetting extends Fragment implements View.OnClickListener
{
    Intent intent;
    LinearLayout background,
            sound_alert,
            anti_theft,
            anti_theft_sound;

    private SharedPreferences
            sharedPreferences;
    private SharedPreferences.Editor
            editor;

    CheckBox system,
            service_anti_theft;
    private CheckBox checkBox_sound_alert;
    TextView tv_system;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        sharedPreferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // The editor is created once per view and shared by both listeners. commit writes
        // synchronously before it returns.
        editor = sharedPreferences.edit();

        background = (LinearLayout) rootView.findViewById(R.id.background);
        background.setOnClickListener(this);
        sound_alert = (LinearLayout) rootView.findViewById(R.id.sound_alert);
        sound_alert.setOnClickListener(this);
        anti_theft = (LinearLayout) rootView.findViewById(R.id.anti_theft);
        anti_theft.setOnClickListener(this);
        anti_theft_sound = (LinearLayout) rootView.findViewById(R.id.anti_theft_sound);
        anti_theft_sound.setOnClickListener(this);


        tv_system = (TextView) rootView.findViewById(R.id.tv_system);
        system = (CheckBox)rootView.findViewById(R.id.system) ;
        // The listener is attached before setChecked. If the stored value differs from the box's
        // state in the layout, setChecked fires the listener, which commits the same value back
        // and sets the label; the if below then sets the label again.
        system.setOnCheckedChangeListener(SOUND_system);

        // Both reads default to true, so with nothing stored the box is checked and shows the
        // default-volume label.
        system.setChecked(sharedPreferences.getBoolean(AntiModel.SOUND_MODE, true));
        if(sharedPreferences.getBoolean(AntiModel.SOUND_MODE,true)){
            tv_system.setText(getResources().getString(R.string.volum_defaul));
        }
        else {
            tv_system.setText(getResources().getString(R.string.volum));
        }


        checkBox_sound_alert = (CheckBox) rootView.findViewById(R.id.checkBox_sound_alert) ;
        checkBox_sound_alert.setOnCheckedChangeListener(SOUND_ALERTChangeListener);

        checkBox_sound_alert.setChecked(sharedPreferences.getBoolean("SOUND_ALERT",true));


        service_anti_theft = (CheckBox) rootView.findViewById(R.id.service_anti_theft);
        // This shows only whether the service is running at this moment, and this class sets no
        // listener on this box.
        if (isMyServiceRunning(AntiTheftServiceImpl.class))
        {
            service_anti_theft.setChecked(true);
        }
        else
        {
            service_anti_theft.setChecked(false);
        }

        return rootView;
    }

    /**
     * Checked stores true and shows the default-volume label, while unchecked stores false and
     * shows the other label.
     */
    private CompoundButton.OnCheckedChangeListener
            SOUND_system=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(system.isChecked()){
                editor.putBoolean(AntiModel.SOUND_MODE, true);
                editor.commit();
                tv_system.setText(getResources().getString(R.string.volum_defaul));
                Log.i("checked","1");
            }
            else{
                editor.putBoolean(AntiModel.SOUND_MODE, false);
                editor.commit();
                tv_system.setText(getResources().getString(R.string.volum));
                Log.i("uncheck","0");
            }
        }
    };
    /**
     * Uses the literal key "SOUND_ALERT", which is the same key onCreateView reads to restore the
     * box.
     */
    private CompoundButton.OnCheckedChangeListener
            SOUND_ALERTChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(checkBox_sound_alert.isChecked()){
                editor.putBoolean("SOUND_ALERT", true);
                editor.commit();
                Log.i("checked","1");
            }
            else{
                editor.putBoolean("SOUND_ALERT", false);
                editor.commit();
                Log.i("uncheck","0");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the background and anti-theft rows start a screen. Clicks on the other two
        // registered rows match no case and do nothing.
        switch (v.getId()){
            case R.id.background:
                intent = new Intent(getActivity(), ActivityBackgroudSetting.class);
                startActivity(intent);
                break;
            case R.id.anti_theft:
                intent = new Intent(getActivity(), AntiMainTheft.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Scans every running service, requesting up to Integer.MAX_VALUE entries, and matches on the
     * fully qualified class name. It returns false if no service matches.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

}
