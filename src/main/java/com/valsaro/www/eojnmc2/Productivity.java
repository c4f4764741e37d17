/*
 * Fragment that inflates the productivity layout and fills its machineDropDowns spinner with three
 * fixed machine keys. No selection listener is set, so choosing an item only changes what the
 * spinner displays.
 */
package com.valsaro.www.eojnmc2;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class Productivity extends Fragment {
    View retView;
    Spinner spinner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        retView = inflater.inflate(R.layout.productivity, container, false);
        spinner = (Spinner) retView.findViewById(R.id.machineDropDowns);
        // Items appear as these raw key strings in both the closed spinner and its drop-down list.
        String[] machines = {"all_machine", "vaccume_forming", "sheeting_line"};
        //Creating the ArrayAdapter instance having the machine list
        ArrayAdapter aa = new ArrayAdapter(getActivity(),
                android.R.layout.simple_spinner_item, machines);
        aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
//Setting the ArrayAdapter data on the Spinner
        spinner.setAdapter(aa);
        return retView;
    }
}
