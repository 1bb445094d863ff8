/*
 * Lets the user browse directories and pick one as a saved default path, inside an AlertDialog
 * whose content is inflated from the open_dir_dialog layout. The starting path comes from
 * ResourceManager under the file name stored as "defaultPatch". Clicking list entry 0 moves to the
 * parent directory, and clicking any other entry descends into it. Both branches rebuild ArrayDir
 * and refresh the adapter and the path label. The OK button saves the current path, hides the
 * dialog and calls onStart on the ProjectChooser.
 */
package org.seldalix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velretix.seldalix.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class OpenDirDialog extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{
	/**
	 * Holds -1 when no entry is pending, so update_list_dir leaves path unchanged.
	 */
	int select_id_list = -1;
	/**
	 * Kept ending in "/" so a directory name can be appended directly.
	 */
	String path = "/";
	/**
	 * Index 0 is always the back entry, and the rest are readable subdirectory names.
	 */
	ArrayList<String> ArrayDir = new ArrayList<String>();
	ArrayAdapter<String> adapter;
    TextView textPath;
    ResourceManager resManager;
    Context _context;
	private final AlertDialog mDialog;
	private final TabHost mTabHost;
	private final ProjectChooser mActivity;
	ListView list_dir;
	public static final int OKI_BUTTON_ID = R.id.oki_button;
	public static final int OKI_TXT_ID = R.id.txtdir;
	String fileConfig ;
	
	public OpenDirDialog(ProjectChooser activity, ResourceManager resMan) throws IOException {
		resManager = resMan;
		
		fileConfig = resManager.getString("defaultPatch"); // имя файла конфигурации по умолчанию
			
		path = resManager.getDefaultPatch(fileConfig)+"/";

		mActivity = activity;
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        mTabHost = (TabHost) activity.getLayoutInflater().inflate(R.layout.open_dir_dialog, null);
        mTabHost.setup();
        builder.setView(mTabHost);
		mDialog = builder.create();
		
        Button okButton = (Button)mTabHost.findViewById(R.id.oki_button);
        okButton.setOnClickListener(this);
        
		ListView dirList=(ListView)mTabHost.findViewById(R.id.dirList);
		adapter=new ArrayAdapter<String>(mActivity, R.layout.dir_item, ArrayDir);
		//адаптер связывает массив со списокoм, элементом которое является
		
		dirList.setAdapter(adapter);
		dirList.setOnItemClickListener(this);
		
		textPath = (TextView)mTabHost.findViewById(R.id.txtdir);
		
  		// select_id_list is still -1 here, so this only lists the starting path.
  		update_list_dir(); 	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ArrayAdapter reports an item's position as its id.
		select_id_list = (int)id;
		if (select_id_list == 0){
			File file = new File(path);
			File parentDirectory = file.getParentFile();
			// Is null only at the filesystem root, where the click does nothing.
			if (parentDirectory != null){
				// This keeps the trailing slash that update_list_dir relies on when appending a
				// name, once: "/sdcard/games/" becomes "/sdcard/", and "/sdcard/" becomes "/".
				path = parentDirectory.getParent() == null ? "/" : parentDirectory.getPath()+"/";
				select_id_list=-1;
	     		ArrayDir.clear();
	     		ArrayDir.add("..."+resManager.getString("open_back"));
	     		
				File folder = new File(path);
				File[] listOfFiles = folder.listFiles();
				if (listOfFiles != null) {
				    for (File f : listOfFiles){    
				        // Drops directories whose contents cannot be listed.
				        if (f.isDirectory() && dir_opened(f.getPath())) {
				        	ArrayDir.add(f.getName());
				        }
				    }
				}
			    
	    		adapter.notifyDataSetChanged();
	    		textPath.setText(path);
			}
		}else{
    		// For example, path "/sdcard/" with "games" at index 2 becomes "/sdcard/games/".
    		update_list_dir();
		}
	}

	private void update_list_dir(){
		if (select_id_list != -1){
			// This must read ArrayDir before it is cleared below.
			path = path+ArrayDir.get(select_id_list)+"/";
		}
		
		select_id_list=-1;
 		ArrayDir.clear();
 		ArrayDir.add("..."+resManager.getString("open_back"));
 		
		File folder = new File(path);
		File[] listOfFiles = folder.listFiles();
		if (listOfFiles != null) {
		    for (File f : listOfFiles){    
		        if (f.isDirectory() && dir_opened(f.getPath())) {
		        	ArrayDir.add(f.getName());
		        }
		    }
		}
	    
	    adapter.notifyDataSetChanged();
		textPath.setText(path);
	}
	
	// An unreadable directory yields a null listing, which the loop turns into an exception
	private boolean dir_opened(String dirPath){
		 boolean Isaccess = false; 
		  try { 
		   File[] list=new File(dirPath).listFiles(); 
		   for(File f:list){ 
		 
		    } 
		   // Reached only when listFiles returned a non-null array.
		   Isaccess = true; 
		  } catch (Exception e) { 
		  } 
		 return Isaccess; 
	}
	
	/**
	 * Always returns 0.
	 */
	public int getStatusBarHeight(){
		return 0;
		
	}
	public void hide(){
		mDialog.hide();
	}

	public void show(){
		mDialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case OKI_BUTTON_ID:
			try {
				// On IOException the trace is printed, and the dialog still closes.
				resManager.setDefaultPatch(fileConfig, path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			hide();
			mActivity.onStart();
			break;
		}
	}
}
