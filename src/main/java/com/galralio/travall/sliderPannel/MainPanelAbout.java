/*
 * Lists four support rows (about, terms, report and app version) and routes taps on them. The
 * first three start TmpFragment with a frag_pos extra of 22, 23 or 24, and the fourth opens a
 * dialog with the installed version name. The stored ResAuth user is loaded each time the view is
 * created. The host must be an ActionBarActivity with a view whose id is container, which the
 * back-key handling replaces.
 */
package com.galralio.travall.sliderPannel;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.R;
import com.galralio.travall.TmpFragment;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.tab.TabActivity;

public class MainPanelAbout extends Fragment implements View.OnClickListener {
    ResAuth user;
    /**
     * Kept as fields so the OK click listener in messageDialogg can cancel the dialog it created.
     */
    AlertDialog ad;
    MHelper mh;
    AlertDialog.Builder myDialog;

    public MainPanelAbout() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mSaveData msd=new mSaveData(getActivity());
		user=msd.load_USER_INFO();
		((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.support));
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.main_frag_about, container, false);
		// All four rows reuse one row layout, so each icon and label lookup is scoped to its row;
		// the row ids are the cases handled in onClick.
		RelativeLayout rl1=(RelativeLayout) v.findViewById(R.id.first);
		RelativeLayout rl2=(RelativeLayout) v.findViewById(R.id.second);
		RelativeLayout rl3=(RelativeLayout) v.findViewById(R.id.third);
		RelativeLayout rl4=(RelativeLayout) v.findViewById(R.id.fourd);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);

        // Each row's imageView1 is hidden but still takes up space, since INVISIBLE is not GONE.
        rl1.findViewById(R.id.imageView1).setVisibility(View.INVISIBLE);
        rl2.findViewById(R.id.imageView1).setVisibility(View.INVISIBLE);
        rl3.findViewById(R.id.imageView1).setVisibility(View.INVISIBLE);
        rl4.findViewById(R.id.imageView1).setVisibility(View.INVISIBLE);
        
        TextView t1=(TextView) rl1.findViewById(R.id.textView1);
        t1.setText(getString(R.string.about));
        
        TextView t2=(TextView) rl2.findViewById(R.id.textView1);
        t2.setText(getString(R.string.terms));
        
        TextView t3=(TextView) rl3.findViewById(R.id.textView1);
        t3.setText(getString(R.string.report_a));
        
        TextView t4=(TextView) rl4.findViewById(R.id.textView1);
        t4.setText(getString(R.string.app_version));

		// The root view has to be focusable and focused, or the key listener below never receives
		// the back key.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener( new View.OnKeyListener()
		{
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				// Back (on key-down only) replaces the container with TabActivity instead of
				// popping the back stack.
				if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
				{
			      	Fragment fragment = new TabActivity();
		            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
					return true;
				}
				// Key-up events and all other keys return false and are passed on.
				return false;
			}
	    } );
        return v;
    }

    @Override
    public void onClick(View v) {
        // Defaults to 22, so an id outside the cases acts like the first row; 0 marks the version
        // row, which shows a dialog and starts nothing. For example, tapping the second row sends
        // frag_pos 23.
        int frag_pos = 22;
        switch (v.getId()) {
            case R.id.first:
                frag_pos = 22;
                break;
            case R.id.second:
                frag_pos = 23;
                break;
            case R.id.third:
                frag_pos = 24;
                break;
            case R.id.fourd:
            	messageDialogg();
                frag_pos = 0;
                break;
        }
        if (frag_pos!=0) {
            Intent it = new Intent(getActivity(), TmpFragment.class);
            // If TmpFragment is already in the task, the activities above it are closed instead of
            // another copy being stacked on top.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("frag_pos", frag_pos);
            startActivity(it);
        }
    }
    
    
    /**
     * Reads this app's versionName through PackageManager, keeping "1.0" if the lookup throws
     * NameNotFoundException. It shows the name after "CURRENT VERSION " in a custom_dialog with an
     * empty title, and tapping the third text view cancels the dialog.
     */
    public void messageDialogg( ){
    	String version="1.0";
    	PackageManager manager = getActivity().getPackageManager();
    	PackageInfo info = null;
    	 try {
			info = manager.getPackageInfo(
			         getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	 if(info!=null){
      version =info.versionName;
    	 }
			// Inflated without a parent because the builder's setView attaches it to the dialog.
			View v = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
		    myDialog = new AlertDialog.Builder(getActivity());
			myDialog.setView(v);   
			ad = myDialog.create();
		    TextView title_t=(TextView) v.findViewById(R.id.textView1);	
		    TextView message_t=(TextView) v.findViewById(R.id.textView2);	
		    TextView ok_t=(TextView) v.findViewById(R.id.textView3);	
		    title_t.setText("");	
		    message_t.setText("CURRENT VERSION "+version);	
			ad.show();
			ok_t.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.cancel();
				}
			});
       
  }

    /**
     * Only defers to the superclass, so no items are added, although setHasOptionsMenu(true)
     * routes menu callbacks here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
