/*
 * Lets the user choose the lock-screen background, either one of 28 built-in tiles or an image
 * picked in a gallery app. The choice is kept as one string under the key "backgroud" in the
 * "MyPreferences" file. The stored value is "1" to "28" for a tile, or a content URI string for a
 * picked image. onCreate loads the ads, marks the current choice by revealing its check box, and
 * routes every tile and the gallery entry to onClick. Tile clicks write their number straight
 * away. The gallery entry goes through backgroundFromGallery, a chooser and onActivityResult,
 * which stores the URI. The static applySavedBackground turns whichever value is stored back into
 * a view background, and ActivityPassword calls it.
 */
package team.dev.antitheft;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class ActivityBackgroudSetting extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that links the picker started in backgroundFromGallery to the branch in
     * onActivityResult. A result with any other code is passed to super without being stored.
     */
    private static final int IMG_REQ_CODE=0;
    /**
     * onCreate looks up and shows only the check box that matches the saved choice, so every other
     * field here stays null for the life of the activity.
     */
    CheckBox cb,cb1,cb2,cb3,cb4,cb5,cb6,cb7,cb8,cb9,cb10,cb11,cb12,cb13
            ,cb14,cb15,cb16,cb17,cb18,cb19,cb20,cb21,cb22,cb23,cb24,cb25,cb26,cb27,cb28;
    SharedPreferences sharedPreferences;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    CheckBox checkBox;
    /**
     * Click targets: gallary opens the image picker, and llN stores tile number N. All of them
     * share this activity as their listener.
     */
    RelativeLayout gallary,ll1,ll2,ll3,ll4,ll5,ll6,ll7,ll8,ll9,ll10,ll11,ll12,ll13,ll14,ll15,ll16,ll17
            ,ll18,ll19,ll20,ll21,ll22,ll23,ll24,ll25,ll26,ll27,ll28;
    /**
     * Editor created once in onCreate and reused by onClick and onActivityResult. Each write is
     * followed by commit(), which saves to disk synchronously before the toast or break.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        mAdView = (AdView) findViewById(R.id.adView);
        // One AdRequest serves both the banner and the interstitial.
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest);
        // Shows the interstitial only if isLoaded() already reports true at this moment. Loading
        // runs asynchronously, so this call can do nothing on a first visit.
        showInterstitial();

        // ActivityPassword opens the same file name, so both screens share one preferences file.
        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();
       // "1" is the default when nothing is stored, so a fresh install marks the first tile. A
       // stored gallery URI matches none of the numbered branches below and falls through to the
       // final else.
       String background = sharedPreferences.getString("backgroud", "1");

        // Exactly one branch runs. For example, a stored "12" fails the tests for "1" to "11" and
        // then reveals cb12. The values are digit strings, so equalsIgnoreCase behaves like equals
        // here.
        if (background.equalsIgnoreCase("1")) {
            cb1 = (CheckBox) findViewById(R.id.cb1);
            cb1.setVisibility(View.VISIBLE);
        }
        else
        if (background.equalsIgnoreCase("2")) {
            cb2 = (CheckBox) findViewById(R.id.cb2);
            cb2.setVisibility(View.VISIBLE);
        }
        else
        if (background.equalsIgnoreCase("3")){
            cb3= (CheckBox) findViewById(R.id.cb3);
            cb3.setVisibility(View.VISIBLE);
        }
        else
        if (background.equalsIgnoreCase("4")){
            cb4= (CheckBox) findViewById(R.id.cb4);
            cb4.setVisibility(View.VISIBLE);;
        }
        else
        if (background.equalsIgnoreCase("5")){
            cb5= (CheckBox) findViewById(R.id.cb5);
            cb5.setVisibility(View.VISIBLE);;
        }
        else
        if (background.equalsIgnoreCase("6")){
            cb6= (CheckBox) findViewById(R.id.cb6);
            cb6.setVisibility(View.VISIBLE);;
        }
        else
        if (background.equalsIgnoreCase("7")){
            cb7= (CheckBox) findViewById(R.id.cb7);
            cb7.setVisibility(View.VISIBLE);;
        }
        else
        if (background.equalsIgnoreCase("8")){
            cb8= (CheckBox) findViewById(R.id.cb8);
            cb8.setVisibility(View.VISIBLE);;
        }
        else if (background.equalsIgnoreCase("8")){
            cb8= (CheckBox) findViewById(R.id.cb8);
            cb8.setVisibility(View.VISIBLE);;
        }else if (background.equalsIgnoreCase("9")){
            cb9= (CheckBox) findViewById(R.id.cb9);
            cb9.setVisibility(View.VISIBLE);;
        }
        else if (background.equalsIgnoreCase("10")){
            cb10= (CheckBox) findViewById(R.id.cb10);
            cb10.setVisibility(View.VISIBLE);;
        } else if (background.equalsIgnoreCase("11")){
            cb11= (CheckBox) findViewById(R.id.cb11);
            cb11.setVisibility(View.VISIBLE);;
        }else if (background.equalsIgnoreCase("12")){
            cb12= (CheckBox) findViewById(R.id.cb12);
            cb12.setVisibility(View.VISIBLE);;
        }else if (background.equalsIgnoreCase("13")){
            cb13= (CheckBox) findViewById(R.id.cb13);
            cb13.setVisibility(View.VISIBLE);;
        }
        else if (background.equalsIgnoreCase("14")){
            cb14= (CheckBox) findViewById(R.id.cb14);
            cb14.setVisibility(View.VISIBLE);;
        }else if (background.equalsIgnoreCase("15")){
            cb15= (CheckBox) findViewById(R.id.cb15);
            cb15.setVisibility(View.VISIBLE);;
        }else if (background.equalsIgnoreCase("16")){
            cb16= (CheckBox) findViewById(R.id.cb16);
            cb16.setVisibility(View.VISIBLE);;
        }else if (background.equalsIgnoreCase("17")){
            cb17= (CheckBox) findViewById(R.id.cb17);
            cb17.setVisibility(View.VISIBLE);;
        } else if (background.equalsIgnoreCase("18")){
            cb18= (CheckBox) findViewById(R.id.cb18);
            cb18.setVisibility(View.VISIBLE);;
        }else if (background.equalsIgnoreCase("19")){
            cb19= (CheckBox) findViewById(R.id.cb19);
            cb19.setVisibility(View.VISIBLE);;
        }else if (background.equalsIgnoreCase("20")){
            cb20= (CheckBox) findViewById(R.id.cb20);
            cb20.setVisibility(View.VISIBLE);;
        }else if (background.equalsIgnoreCase("21")){
            cb21= (CheckBox) findViewById(R.id.cb21);
            cb21.setVisibility(View.VISIBLE);;
        }
        else if (background.equalsIgnoreCase("22")){
            cb22= (CheckBox) findViewById(R.id.cb22);
            cb22.setVisibility(View.VISIBLE);;
        }
        else if (background.equalsIgnoreCase("23")){
            cb23= (CheckBox) findViewById(R.id.cb23);
            cb23.setVisibility(View.VISIBLE);;
        }
        else if (background.equalsIgnoreCase("24")){
            cb24= (CheckBox) findViewById(R.id.cb24);
            cb24.setVisibility(View.VISIBLE);;
        }  else if (background.equalsIgnoreCase("25")){
            cb25= (CheckBox) findViewById(R.id.cb25);
            cb25.setVisibility(View.VISIBLE);;
        }
        else if (background.equalsIgnoreCase("26")){
            cb26= (CheckBox) findViewById(R.id.cb26);
            cb26.setVisibility(View.VISIBLE);;
        }
        else  if (background.equalsIgnoreCase("27")){
            cb27= (CheckBox) findViewById(R.id.cb27);
            cb27.setVisibility(View.VISIBLE);;
        }
        else if (background.equalsIgnoreCase("28")){
            cb28= (CheckBox) findViewById(R.id.cb28);
            cb28.setVisibility(View.VISIBLE);;
        }else {
            cb= (CheckBox) findViewById(R.id.cb);
            cb.setVisibility(View.VISIBLE);;
        }

        // Wiring must happen after setContentView, because findViewById returns null before the
        // layout is inflated.
        gallary=(RelativeLayout) findViewById(R.id.gallary);
        gallary.setOnClickListener(this);

        ll1=(RelativeLayout) findViewById(R.id.ll1);
        ll1.setOnClickListener(this);

        ll2=(RelativeLayout) findViewById(R.id.ll2);
        ll2.setOnClickListener(this);

        ll3=(RelativeLayout) findViewById(R.id.ll3);
        ll3.setOnClickListener(this);

        ll4=(RelativeLayout) findViewById(R.id.ll4);
        ll4.setOnClickListener(this);

        ll5=(RelativeLayout) findViewById(R.id.ll5);
        ll5.setOnClickListener(this);

        ll6=(RelativeLayout) findViewById(R.id.ll6);
        ll6.setOnClickListener(this);

        ll7=(RelativeLayout) findViewById(R.id.ll7);
        ll7.setOnClickListener(this);

        ll8=(RelativeLayout) findViewById(R.id.ll8);
        ll8.setOnClickListener(this);

        ll9=(RelativeLayout) findViewById(R.id.ll9);
        ll9.setOnClickListener(this);

        ll10=(RelativeLayout) findViewById(R.id.ll10);
        ll10.setOnClickListener(this);

        ll11=(RelativeLayout) findViewById(R.id.ll11);
        ll11.setOnClickListener(this);

        ll12=(RelativeLayout) findViewById(R.id.ll12);
        ll12.setOnClickListener(this);

        ll13=(RelativeLayout) findViewById(R.id.ll13);
        ll13.setOnClickListener(this);

        ll14=(RelativeLayout) findViewById(R.id.ll14);
        ll14.setOnClickListener(this);

        ll15=(RelativeLayout) findViewById(R.id.ll15);
        ll15.setOnClickListener(this);

        ll16=(RelativeLayout) findViewById(R.id.ll16);
        ll16.setOnClickListener(this);

        ll17=(RelativeLayout) findViewById(R.id.ll17);
        ll17.setOnClickListener(this);

        ll18=(RelativeLayout) findViewById(R.id.ll18);
        ll18.setOnClickListener(this);

        ll19=(RelativeLayout) findViewById(R.id.ll19);
        ll19.setOnClickListener(this);

        ll20=(RelativeLayout) findViewById(R.id.ll20);
        ll20.setOnClickListener(this);

        ll21=(RelativeLayout) findViewById(R.id.ll21);
        ll21.setOnClickListener(this);

        ll22=(RelativeLayout) findViewById(R.id.ll22);
        ll22.setOnClickListener(this);

        ll23=(RelativeLayout) findViewById(R.id.ll23);
        ll23.setOnClickListener(this);

        ll24=(RelativeLayout) findViewById(R.id.ll24);
        ll24.setOnClickListener(this);

        ll25=(RelativeLayout) findViewById(R.id.ll25);
        ll25.setOnClickListener(this);

        ll26=(RelativeLayout) findViewById(R.id.ll26);
        ll26.setOnClickListener(this);

        ll27=(RelativeLayout) findViewById(R.id.ll27);
        ll27.setOnClickListener(this);

        ll28=(RelativeLayout) findViewById(R.id.ll28);
        ll28.setOnClickListener(this);

    }



    /**
     * Shows the saved background on the view: tile image bgN for "1" to "28", else the picked
     * image's URI.
     */
    public static void applySavedBackground(View view) {
        // Reads the preference straight from the view's context instead of from an activity's
        // editor, so any screen can call this without holding state from ActivityBackgroudSetting.
        Context context = view.getContext();
        String background = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("backgroud", "1");
        // getIdentifier returns 0 when no drawable has that name. For example, "7" becomes "bg7"
        // and resolves to R.drawable.bg7. A URI string such as "content:…" produces a name with no
        // matching resource, so it yields 0 and drops to the stream path.
        int tile = context.getResources().getIdentifier("bg" + background, "drawable", context.getPackageName());
        // The tile case returns early, so the content resolver is consulted only for values that
        // are not resource names.
        if (tile != 0) {
            view.setBackgroundResource(tile);
            return;
        }
        // Opening the stored URI can throw, for instance when the picked image is gone or access
        // to it is no longer granted. The exception is printed, and the view keeps whatever
        // background it already had.
        try {
            view.setBackground(Drawable.createFromStream(
                    context.getContentResolver().openInputStream(Uri.parse(background)), background));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from onCreate, directly after loadAd.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only starts the picker; the saved value is unchanged until a result comes back.
            case R.id.gallary:backgroundFromGallery();
                break;
            case R.id.ll1:
                // The value written must stay "1" to "28". onCreate matches on these strings, and
                // applySavedBackground builds the drawable name "bg" plus this value.
                editor.putString("backgroud", "1");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();

                break;
            case R.id.ll2: editor.putString("backgroud", "2");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                break;
            case R.id.ll3: editor.putString("backgroud", "3");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                break;
            case R.id.ll4:editor.putString("backgroud", "4");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();

                break;
            case R.id.ll5: editor.putString("backgroud", "5");
                editor.commit();

                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                break;
            case R.id.ll6:editor.putString("backgroud", "6");
                editor.commit();

                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                break;
            case R.id.ll7:editor.putString("backgroud", "7");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();

                break;
            case R.id.ll8:editor.putString("backgroud", "8");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();

                break;
            case R.id.ll9: Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.putString("backgroud", "9");
                editor.commit();
                break;
            case R.id.ll10: Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.putString("backgroud", "10");
                editor.commit();
                break;
            case R.id.ll11:  Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.putString("backgroud", "11");
                editor.commit();
                break;
            case R.id.ll12: editor.putString("backgroud", "12");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.commit();
                break;
            case R.id.ll13:editor.putString("backgroud", "13");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.commit();
                break;
            case R.id.ll14:editor.putString("backgroud", "14");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.commit();
                break;
            case R.id.ll15:editor.putString("backgroud", "15");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.commit();
                break;
            case R.id.ll16:editor.putString("backgroud", "16");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.commit();
                break;
            case R.id.ll17: editor.putString("backgroud", "17");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                break;
            case R.id.ll18:editor.putString("backgroud", "18");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                break;
            case R.id.ll19:editor.putString("backgroud", "19");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                break;
            case R.id.ll20:editor.putString("backgroud", "20");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                break;
            case R.id.ll21: editor.putString("backgroud", "21");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();

                break;
            case R.id.ll22:editor.putString("backgroud", "22");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();

                break;
            case R.id.ll23: editor.putString("backgroud", "23");
                editor.commit();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();

                break;
            case R.id.ll24:editor.putString("backgroud", "24");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.commit();

                break;
            case R.id.ll25:editor.putString("backgroud", "25");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.commit();
                break;
            case R.id.ll26:editor.putString("backgroud", "26");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.commit();
                break;
            case R.id.ll27:editor.putString("backgroud", "27");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.commit();
                break;
            case R.id.ll28:editor.putString("backgroud", "28");
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.background_changed),Toast.LENGTH_LONG).show();
                editor.commit();
                break;

        }
    }
    @Override
    public void onActivityResult(int req,int res,Intent data){
        Log.d("","onActivityResult");
        if(req==IMG_REQ_CODE && res==RESULT_OK){
            // The URI is stored as its string form. applySavedBackground later parses it back with
            // Uri.parse, and onCreate treats it as the non-numeric case.
            String image=data.getData().toString();
            editor.putString("backgroud", image);
            editor.commit();
            Toast.makeText(getApplicationContext(),R.string.background_changed,Toast.LENGTH_SHORT).show();
        }
        // super is still called for every result, including ones this screen handled.
        super.onActivityResult(req, res, data);
    }
    /**
     * Builds an ACTION_PICK intent for any image type and checks for a handler first. Calling
     * startActivityForResult with no matching activity would throw ActivityNotFoundException, so
     * the toast replaces the launch in that case.
     */
    private void backgroundFromGallery(){
        Log.d("","background");
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        PackageManager manager=getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
        // what an implicit startActivity can reach.
        List<ResolveInfo> ris=manager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        if(ris.size()>0){
            // A null title gives the chooser the system default title.
            Intent chooser=Intent.createChooser(intent,null);
            startActivityForResult(chooser,IMG_REQ_CODE);
        }
        else{
            Toast.makeText(getApplicationContext(), "Error - No gallery app(?)", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
