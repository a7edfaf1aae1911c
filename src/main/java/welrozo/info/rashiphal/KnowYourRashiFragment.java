/*
 * Shows a screen listing, for each of twelve signs, the name syllables that belong to it, and lets
 * the user type a name to open that sign's forecast. onCreateView fills the sign views, wires the
 * search button and the keyboard search action, and reloads earlier searched names from default
 * shared preferences. Both search paths store the name in the static searchName and call
 * searchRashiForName. That method matches the capitalised name against the prefix arrays in
 * RashiphalFragment.nameList and turns the matching array index into a sign id through
 * getRashiByName. Names searched by button are appended to a comma-separated preference string and
 * mirrored in recentNameList.
 */
package welrozo.info.rashiphal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

public class KnowYourRashiFragment extends Fragment {

    /**
     * Last name searched from either path; being static, it is shared by all instances and
     * readable through getSearchName without a fragment reference.
     */
    private static String searchName="";
    /**
     * Preference key under which searched names are kept as one string, each name followed by a
     * comma, e.g. "Amit,Ravi,".
     */
    private static final String PREF_NAME_KEY="name_key";

    EditText etSearchField;
    ImageView ivSearchButton;

    /**
     * Request code passed to startActivityForResult in CallShowActivity.
     */
    final int request=1;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextView  resultTV=null,tempTV=null;
    /**
     * In-memory copy of the saved names, used only to avoid appending a name twice; onCreateView
     * seeds it from the preference.
     */
    ArrayList<String> recentNameList= new ArrayList<String>();
    private AdView av=null;

    public static String getSearchName(){
        return searchName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)
    {

        final View rootView= inflater.inflate(R.layout.know_your_rashi, null);
        try {
            // loadPreference returns null when nothing was saved yet. Splitting drops trailing
            // empty strings, so "Amit,Ravi," yields exactly Amit and Ravi.
            String savedNames=loadPreference(PREF_NAME_KEY);
            if(savedNames!=null)
                recentNameList.addAll(Arrays.asList(savedNames.split(",")));

            etSearchField=rootView.findViewById(R.id.search_field);
            ivSearchButton=rootView.findViewById(R.id.search_button);
            ivSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimmed so that surrounding spaces neither count as content nor get saved.
                    String mSearchName=etSearchField.getText().toString().trim();
                    if(!mSearchName.isEmpty()){
                        //check for special symbols
                        if(!mSearchName.contains(",")){
                            // A comma is refused because it is the separator in the saved name
                            // string; a stored "A,B" would come back on reload as two names.
                            searchName=mSearchName;
                            searchRashiForName(mSearchName);
                            //add name to the saved comma separated name list
                            if(!recentNameList.contains(mSearchName)) {
                                // The stored string is reread rather than rebuilt from
                                // recentNameList, and the new name plus a trailing comma is
                                // appended, so "Amit," becomes "Amit,Ravi,".
                                String savedNames=loadPreference(PREF_NAME_KEY);
                                String newNameList=(savedNames==null ? "" : savedNames) + mSearchName + ",";
                                savePreference(PREF_NAME_KEY, newNameList);
                                recentNameList.add(mSearchName);
                            }
                        }else{
                            Toast.makeText(getActivity(), "Name must not contain any special symbol", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                        Toast.makeText(getActivity(), "Name must not be empty", Toast.LENGTH_SHORT).show();
                }
            });
            etSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                    // Handles only the keyboard's search action; returning true consumes it, and
                    // other actions return false for default handling. This path neither checks
                    // for empty or comma input nor records the name in the saved list.
                    if(actionID== EditorInfo.IME_ACTION_SEARCH){
                        String mSearchName=etSearchField.getText().toString().trim();
                        searchName=mSearchName;
                        searchRashiForName(mSearchName);
                        return true;
                    }
                    return false;
                }
            });


            resultTV = rootView.findViewById(R.id.ariessign);
            // Paints the topmost ancestor of the result view white so that the black text set on
            // every sign view stays readable.
            resultTV.getRootView().setBackgroundColor(Color.WHITE);
            resultTV.setTextColor(Color.BLACK);

            av=rootView.findViewById(R.id.ad);
            Rashicommon.RefreshAd(this.getActivity().getApplicationContext(), av);

            // Only the first sign's text gets a bold black heading; every sign text ends with "
            // |".
            String order= "<strong><font color='#000000'>नाम का पहला अक्षर मेष (aries) राशि के लिये<br/></font></strong>";
           String prefix = order + "चू,चे,चो,ला,ली,लू ,ले,लो,आ" + " |";
            // The fromHtml overload that takes flags exists from Android N; older releases use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resultTV.append(Html.fromHtml(prefix, Html.FROM_HTML_MODE_COMPACT));
            } else {
                resultTV.append(Html.fromHtml(prefix));
            }


            // tempTV is reused for each remaining sign view in turn and only ever holds the view
            // being filled.
            tempTV = rootView.findViewById(R.id.tuarussign);
            tempTV.setTextColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tempTV.append(Html.fromHtml("इ,उ,ए,ओ,वा,वी,वु,वे ,वो" + " |", Html.FROM_HTML_MODE_COMPACT));
            } else{
                tempTV.append(Html.fromHtml("इ,उ,ए,ओ,वा,वी,वु,वे ,वो" + " |"));
            }



            tempTV = rootView.findViewById(R.id.geminisign);
            tempTV.setTextColor(Color.BLACK);
            tempTV.append(Html.fromHtml("का,की,कु,घ,डः,छ,के,को,हा " + " |"));


            tempTV = rootView.findViewById(R.id.corksign);
            tempTV.setTextColor(Color.BLACK);
            tempTV.append(Html.fromHtml("ही,हे,हु,हो,डा,डी,डू,डे,डो" + " |"));

            tempTV = rootView.findViewById(R.id.leosign);
            tempTV.setTextColor(Color.BLACK);
            tempTV.append(Html.fromHtml("मा,मी,मू,मे,मो,टा,टी,टू,टे " + " |"));


            tempTV = rootView.findViewById(R.id.virgosign);
            tempTV.setTextColor(Color.BLACK);
            tempTV.append(Html.fromHtml("टो,पा,पी,पू,ष,णः,ठ,पे,पो" + " |"));

            tempTV = rootView.findViewById(R.id.librasign);
            tempTV.setTextColor(Color.BLACK);
            tempTV.append(Html.fromHtml("रा,री,रु,रे,रो,ता,ती,तू,ते " + " |"));

            tempTV = rootView.findViewById(R.id.scorpiosign);
            tempTV.setTextColor(Color.BLACK);
            tempTV.append(Html.fromHtml("तो,ना,नी,नु,ने,नो,या,यी,यू " + " |"));

            tempTV = rootView.findViewById(R.id.sagittariussign);
            tempTV.setTextColor(Color.BLACK);
            tempTV.append(Html.fromHtml("ये,यो,भा,भी,भू,धा,फा,ढा,भे" + " |"));


            tempTV = rootView.findViewById(R.id.capricornsign);
            tempTV.setTextColor(Color.BLACK);
            tempTV.append(Html.fromHtml("भो,जा,जी,जू ,जे,जो,खा,खी,खू,खे,खो,गा,गी  " + " |"));


            tempTV = rootView.findViewById(R.id.aquariussign);
            tempTV.setTextColor(Color.BLACK);
            tempTV.append(Html.fromHtml("गू,गे,गो,सो,सी,सू,से,दा" + " |"));

            tempTV = rootView.findViewById(R.id.piscessign);
            tempTV.setTextColor(Color.BLACK);
            tempTV.append(Html.fromHtml("दी,दू,थ,झ,दे,दो,चा,ची" + " |"));


            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());


            // Locks the host activity to portrait while this fragment's view is created.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch(Exception ex){
            // Any failure during setup is logged and the partly built view is still returned, so
            // the screen shows instead of crashing.
            Rashicommon.LogException(getContext(),ex);
        }

        return rootView;
    }

    /**
     * Walks every prefix of every sign array in RashiphalFragment.nameList, whose outer index must
     * follow the order getRashiByName maps, from 0 for aries to 11 for pisces. The name's first
     * letter is uppercased, so "ravi" is compared as "Ravi" and matches a prefix "Ra" if one is
     * held. Each match sets HomeActivity.isSearchByName and opens ShowRashifalActivity with the
     * sign id; if nothing matches, a toast is shown.
     */
    private void searchRashiForName(String mSearchName) {

        String searchString=null;
        boolean isSearchFound=false;
        for(int i=0;i<RashiphalFragment.nameList.size();i++){
            String[] currentNameList=RashiphalFragment.nameList.get(i);
            for(int j=0;j<currentNameList.length;j++){
                // A one-character name returns at the first prefix checked, so neither an activity
                // nor the not-found toast appears.
                if(mSearchName.length()>1){
                    searchString=Character.toUpperCase(mSearchName.charAt(0))+mSearchName.substring(1);
                    if(searchString.startsWith(currentNameList[j])){
                        HomeActivity.isSearchByName=true;
                        String rashiID="aries";
                        Intent nit = new Intent(getActivity(), ShowRashifalActivity.class);
                        try {
                            rashiID=getRashiByName(i);
                            nit.putExtra(RashiConstants.RASHI_ID,rashiID);
                            // With CLEAR_TOP, if ShowRashifalActivity is already in the back
                            // stack, the activities above it are cleared.
                            nit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nit);

                        }catch(Exception ex){
                            Rashicommon.LogException(getActivity(),ex);
                        }
                        isSearchFound=true;
                    }
                }else{
                    // names of a single character are not searched
                    return;
                }
            }

        }
        if(!isSearchFound){
            Toast.makeText(getActivity(), "No Rashi Found for this Name", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes synchronously with commit; a null key or value skips the write entirely.
     */
    public void savePreference(String key,String value){
        SharedPreferences sharedpreferences= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        SharedPreferences.Editor editor = sharedpreferences.edit();
        if(key==null|| value==null)
            return;
        editor.putString(key, value);
        editor.commit();
    }
    public void clearPreference(String key){
        SharedPreferences sharedpreferences= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        SharedPreferences.Editor editor = sharedpreferences.edit();
        if(key==null)
            return;
        editor.clear();
        editor.commit();
    }

    /**
     * Returns null when the key has never been saved, which callers test before concatenating.
     */
    public String loadPreference(String key){
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        return sharedpreferences.getString(key,null);
    }


    /**
     * Sends the given sign data under "rashidata", plus the highlight colour, to
     * ShowRashifalActivity and expects a result under request code 1.
     */
    public void CallShowActivity(String[] selectedSign,int highlightColor){
        Intent nit = new Intent(getActivity(), ShowRashifalActivity.class);
        Bundle data = new Bundle();
        try{
            data.putStringArray("rashidata", selectedSign);
            nit.putExtras(data);
            nit.putExtra(ShowRashifalActivity.BACKGROUND_COLOR_INTENT_KEY,highlightColor);
            startActivityForResult(nit, request);

        }catch(Exception ex) {
            Rashicommon.LogException(getActivity(),ex);
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        if (visible) {
            if(mFirebaseAnalytics!=null){
                mFirebaseAnalytics.setCurrentScreen(getActivity(),"KnowRashiSign",null);
            }
        }
    }

    /**
     * Maps a nameList index to a sign id in the fixed order 0 aries through 11 pisces; any other
     * index, such as 12 or -1, falls back to aries.
     */
    public String getRashiByName(int i) {
        String rashiName=RashiConstants.RASHI_ARIES;
        switch (i){
            case 0:
                rashiName=RashiConstants.RASHI_ARIES;
                break;
            case 1:
                rashiName=RashiConstants.RASHI_TAURUS;
                break;
            case 2:
                rashiName=RashiConstants.RASHI_GEMINI;
                break;
            case 3:
                rashiName=RashiConstants.RASHI_CANCER;
                break;
            case 4:
                rashiName=RashiConstants.RASHI_LEO;
                break;
            case 5:
                rashiName=RashiConstants.RASHI_VIRGO;
                break;
            case 6:
                rashiName=RashiConstants.RASHI_LIBRA;
                break;
            case 7:
                rashiName=RashiConstants.RASHI_SCORPIO;
                break;
            case 8:
                rashiName=RashiConstants.RASHI_SAGITTARIUS;
                break;
            case 9:
                rashiName=RashiConstants.RASHI_CAPRICORN;
                break;
            case 10:
                rashiName=RashiConstants.RASHI_AQUARIUS;
                break;
            case 11:
                rashiName=RashiConstants.RASHI_PISCES;
                break;

        }
        return rashiName;
    }
}
