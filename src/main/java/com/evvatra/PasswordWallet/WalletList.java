/*
 * Lists the wallet export folders found in one fixed folder on external storage and opens the one
 * the user picks. onCreate scans that folder for subdirectories and stores their names in items,
 * in the same order the list shows them. onListItemClick maps the clicked position back to a
 * folder name. It looks for index.html, then index.htm, and starts the web activity with that
 * file's absolute path. When the base folder, its subfolders or the index file are missing,
 * goError swaps in an error layout whose OK button finishes the activity.
 */
package com.evvatra.PasswordWallet;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class WalletList extends ListActivity implements View.OnClickListener {
	/**
	 * Folder names in display order. onListItemClick reads this list by position, so it must keep
	 * matching the adapter.
	 */
	ArrayList<String> items = new ArrayList<String>();

	/**
	 * Resolves appendage against the external storage root. For example, "/mnt/sdcard" plus
	 * "com.evvatra.passwordwallet" gives "/mnt/sdcard/com.evvatra.passwordwallet".
	 */
	protected String pathToSDCard(String appendage) {
    	File pathToSDCard = Environment.getExternalStorageDirectory();
    	File path = new File(pathToSDCard, appendage);
    	return path.getAbsolutePath();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dirname = pathToSDCard("com.evvatra.passwordwallet");
        File dir = new File(dirname);
        if (dir.exists()) {
        	setContentView(R.layout.walletlist);
        	File f[] = dir.listFiles();
        	// listFiles returns null when the folder cannot be listed, and then nothing is added.
        	if (f != null) {
        		for (int i=0; i < f.length;i++) {
        			// Only subdirectories count as wallets. Plain files in the folder are skipped.
        			if (!f[i].isFile() && f[i].isDirectory()) {
        				String dirName = f[i].getName();
        				items.add(dirName);
        			}
        		}
        	}
        	// A folder that exists but is empty, or holds only files, gets its own message.
        	if (items.isEmpty()) {
        		goError("No folders were found inside the 'com.evvatra.passwordwallet' folder on your SDCARD.\n\nThere should have been folders inside named after your wallets.");
        	} else {
        		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        	}
        } else {
			goError("PasswordWallet for Android reads special exports from PasswordWallet for Mac and Windows.\n\nThese exports should be copied to your SDCARD into a folder named 'com.evvatra.passwordwallet' as in: \n\n" + dirname + "\n\nPasswordWallet cannot find this folder.  This is the only external folder PasswordWallet is allowed to access.");
       }
    }
    
    /**
     * Replaces the current screen with the error layout. Any exception while finding or filling
     * its views is logged, not thrown.
     */
    protected void goError(String msg) {
    	try {
	        setContentView(R.layout.notfound);
	        TextView t = (TextView) findViewById(R.id.UnableToFindWallets);
	        t.setText(msg);
	        Button b = (Button) findViewById(R.id.OKButton);
	        b.setOnClickListener(this);
		} catch (Exception e) {
            Log.e("PasswordWallet", e.toString());
		}
    }
    
    /**
     * Only the error screen's OK button registers this listener, so a click here closes the
     * activity.
     */
    public void onClick(View v) {
    	finish();
    }
    
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
    	String docFolderName = items.get(position).toString();
    	File pathToSDCard = new File(pathToSDCard("com.evvatra.passwordwallet"));
    	File passwordWalletFolder;
    	passwordWalletFolder = new File(pathToSDCard, docFolderName);
    	
    	File file = new File(passwordWalletFolder, "index.html");
    	
    	// index.html takes priority. index.htm is tried only when it is absent, and if neither
    	// exists the error screen is shown and no activity starts.
    	if (!file.exists()) {
    		file = new File(passwordWalletFolder, "index.htm");
    		if (!file.exists()) {
    			goError("An index.html or index.htm file does not exist in the folder:\n\n" + passwordWalletFolder.getAbsolutePath() + "\n\non your SDCARD.");
    			return;
    		}
    	}
    	Intent i = new Intent(this,com.evvatra.PasswordWallet.PasswordWalletWebActivity.class);
		// "PWfile" is the key PasswordWalletWebActivity reads to build its file URL.
		i.putExtra("PWfile", file.getAbsolutePath());
    	startActivity(i);
    }
}
