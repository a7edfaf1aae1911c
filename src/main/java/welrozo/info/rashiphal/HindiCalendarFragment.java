/*
 * Splits the Remote Config string at commas into festivals, and each festival at a colon into a
 * name and a date. It parses the date and inserts it into two parallel lists that stay sorted
 * together, and those lists then back a plain list adapter.
 */
package welrozo.info.rashiphal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import welrozo.info.rashiphal.config.RemoteConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows the festival list of RemoteConfig.getCalendarData ("name:dd/MM/yyyy,..."), one row per
 * festival with its date, in date order. An entry that does not parse is left out.
 */
public class HindiCalendarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hindi_calendar, container, false);
        List<Date> dates = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("hi"));
        for (String festival : RemoteConfig.getCalendarData(getContext()).split(",")) {
            String[] parts = festival.split(":");
            try {
                Date date = inputFormat.parse(parts[1].trim());
                int position = 0;
                // Stops at the first strictly later date, so a festival goes after any on the same
                // day and equal dates keep their input order; e.g. with 14/03 and 09/08 already
                // placed, 05/06 stops at position 1.
                while (position < dates.size() && !dates.get(position).after(date)) {
                    position++;
                }
                dates.add(position, date);
                rows.add(position, parts[0].trim() + " : " + outputFormat.format(date));
            } catch (Exception e) {
                Rashicommon.LogException(getContext(), e);
            }
        }
        ListView festivalList = view.findViewById(R.id.calendar_list);
        festivalList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }
}
