/*
 * Shows the favourite-group layout with its content panel visible, its main panel gone and the add
 * button hidden. It then calls find_place once each time the view is created. cur_place starts as
 * an empty list on every instance.
 */
package com.galralio.travall.tab.more_contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.R;
import com.galralio.travall.data.EPlace;

import java.util.ArrayList;

public class MyFavoritesEntity extends Fragment {
	 
    ListView lv;
    LinearLayout content;
    RelativeLayout main;
    ArrayList<EPlace> cur_place= new ArrayList<EPlace>();
    Button btn_add;
	MHelper mh;


         
    // Empty constructor required for fragment subclasses
    public MyFavoritesEntity() {
    	
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mh= new MHelper(getActivity());
        View rootView = inflater.inflate(R.layout.f_favourite_group, container, false);
        lv=(ListView)rootView.findViewById(R.id.listView1);
    	content=(LinearLayout)rootView.findViewById(R.id.content_ll);
    	main=(RelativeLayout)rootView.findViewById(R.id.main_ll);
    	// Content and main are set to opposite states, so only the content panel is visible when
    	// the view appears.
    	content.setVisibility(View.VISIBLE);
    	main.setVisibility(View.GONE);
    	btn_add=(Button) rootView.findViewById(R.id.btnAdd);
    	btn_add.setVisibility(View.GONE);
    	
    	setHasOptionsMenu(true);
        
        find_place();
        return rootView;
    }
    
    public void find_place(){
    }

}
