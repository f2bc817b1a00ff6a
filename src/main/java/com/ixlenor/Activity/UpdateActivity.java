/*
 * Lists talk entries from TalkLoader as rows and lets the user open BuyInfoActivity for one of
 * them. loadItems turns each ClipInfo into a HashMap row, sets the row's enabled flag from the
 * matching GameSave achievement, and hands the rows to an UpdateAdapter. A row click stores the
 * entry's ID in the static selectedItemId, then starts BuyInfoActivity with request code 100. A
 * RESULT_OK for that code rebuilds the rows, so any state changed in the meantime is shown.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixlenor.animation.ClipInfo;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button doneButton = null;
	private ListView contentList = null;
	private ArrayList items;
	/**
	 * Holds the ID of the last clicked row. It is set just before BuyInfoActivity is started and
	 * is not put into the Intent.
	 */
	public static short selectedItemId;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//load main XML layout
		setContentView(R.layout.update);
		
		doneButton = (Button)findViewById(R.id.update_done);
		doneButton.setOnClickListener(this);
		
		contentList = (ListView)findViewById(R.id.update_content_list);
		contentList.setOnItemClickListener(this);
		
		loadItems();
	}
	
	/**
	 * If TalkLoader.talkEntries is null, items keeps its previous list, which is null on the first
	 * call.
	 */
	private void loadItems(){
		if(TalkLoader.talkEntries != null) {
			items = new ArrayList(TalkLoader.talkEntries.size());
			for(ClipInfo info : (ArrayList<ClipInfo>) TalkLoader.talkEntries)
		    {
				// An entry whose title is "0" is left out only while Utils.isMuted is true; every
				// other entry is listed.
				if((!info.title.equals("0")) || (!Utils.isMuted)) {
					HashMap<String, Object> map = new HashMap<String, Object>(1,1);
					map.put("ItemName", (Object)info.path);
			    	map.put("ItemMoney", "$" + info.duration);
			    	map.put("ItemButton", android.R.drawable.ic_menu_today);
			    	
			    	boolean con = false;
			    	// The title must parse as a byte. Values 0 to 7 pick the matching GameSave
			    	// achievement flag, any other number leaves the row disabled, and a
			    	// non-numeric title throws NumberFormatException. Example: title "3" is
			    	// enabled exactly when achievement3 is true.
			    	switch(Byte.parseByte(info.title)){
			    	case 0:{
			    		if(GameSave.achievement0 == true) con = true;
			    	}break;
			    	case 1:{
			    		if(GameSave.achievement1 == true) con = true;
			    	}break;
			    	case 2:{
			    		if(GameSave.achievement2 == true) con = true;
			    	}break;
			    	case 3:{
			    		if(GameSave.achievement3 == true) con = true;
			    	}break;
			    	case 4:{
			    		if(GameSave.achievement4 == true) con = true;
			    	}break;
			    	case 5:{
			    		if(GameSave.achievement5 == true) con = true;
			    	}break;
			    	case 6:{
			    		if(GameSave.achievement6 == true) con = true;
			    	}break;
			    	case 7:{
			    		if(GameSave.achievement7 == true) con = true;
			    	}break;
			    	}
			    	
			    	// The flag is written back into the shared ClipInfo as well as into the row
			    	// map.
			    	info.enabled = con;
			    	map.put("ItemIsBuy", (Object)info.enabled);
				    		         
			    	map.put("ItemImage", android.R.drawable.ic_menu_agenda);
			        
			    	map.put("ItemID", (Object)info.title);
			    	
		            items.add(map);
		                    
				}
			}
		}
		// The from/to arrays bind only the name, button and image keys. The other keys stay in
		// each map for the adapter and for onItemClick.
		UpdateAdapter adapter = new UpdateAdapter(this, this,
	                                 items, 
	                                 new String[] {"ItemName", "ItemButton", "ItemImage"},
	                                 new int[] {R.id.update_item_name, R.id.update_item_button,R.id.imageView1});
		contentList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v)
	{
		if(v == doneButton){
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		// ItemID holds the title string, so a row with title "3" gives selectedItemId 3.
		UpdateActivity.selectedItemId = Integer.valueOf((String)((HashMap<String, Object>)items.get(position)).get("ItemID")).shortValue();
		
		this.startActivityForResult(new Intent(this, BuyInfoActivity.class), 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		switch(resultCode)
		{
		case RESULT_OK:{
			switch(requestCode){
			case 100:{
				// Rebuilding re-reads the achievement flags, so any flag changed while
				// BuyInfoActivity was open shows up in the list.
				loadItems();
			}break;
			}

		}break;
		}
	}
	
	
}
