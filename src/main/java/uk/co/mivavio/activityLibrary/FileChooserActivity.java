/*
 * Lets the user browse directories and pick one file whose name matches a regular expression,
 * returning its path to the caller. onCreate reads the FILTER and START_PATH extras and presets a
 * canceled result, and onResume lists the current directory. A tap on a readable directory loads
 * it, while a tap on a file finishes with RESULT_OK and a PATH extra. filePaths and fileItems are
 * rebuilt together, so a list position indexes both.
 */
package uk.co.mivavio.activityLibrary;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileChooserActivity extends ListActivity
{
	private Button cancelButton;
	private String currentPath,filterPattern;
	private List<String> filePaths = null; //full paths to every file and directory in list
	private ArrayList<HashMap<String, Object>> fileItems; //name and icon resource id for every file and directory
	private TextView pathView;

	private void loadDirectory(String path) 
	{ 
		this.currentPath = path;
		pathView.setText(currentPath);
		File[] files; //files & folders
		// Both lists start empty on each call and grow in step, so index i in filePaths is the
		// path of row i in fileItems.
		filePaths = new ArrayList<String>();
		fileItems = new ArrayList<HashMap<String, Object>>();

		File f = new File(currentPath);
		// Position 0 maps to the parent path; the filesystem root has none, so it maps to itself.
		filePaths.add(f.getParent() != null ? f.getParent() : currentPath); //add the parent of current directory
		addItem("../", R.drawable.folder);

		// matches() needs the whole name to match, ignoring case, so a filter of "txt" rejects
		// "notes.txt" while ".*\.txt" accepts "Notes.TXT".
		final Pattern pattern=Pattern.compile(filterPattern, Pattern.CASE_INSENSITIVE);
		files = f.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				// All directories pass 
				if(pathname.isDirectory())
					return true;
				String name = pathname.getName();
				Matcher m=pattern.matcher(name);
				return m.matches();
			}
		});

		ArrayList<String> dirs = new ArrayList<String>();
		ArrayList<String> fs = new ArrayList<String>();
		// listFiles returns null for an unreadable path or a non-directory; an empty array then
		// leaves just the parent row.
		if(files==null)
			files=new File[0];
		for (File file : files) //add directories and files to lists
		{
			String fName = file.getName();
			if (file.isDirectory()) {
				dirs.add(fName);
			} else {
				fs.add(fName);
			}
		}

		// Sorting uses plain String order, which is case-sensitive, so "Zeta" comes before
		// "alpha"; folders are listed before files.
		Collections.sort(dirs);
		for (String dir : dirs) //add all directories
		{
			filePaths.add(new File(f, dir).getPath());
			addItem(dir, R.drawable.folder);
		}

		Collections.sort(fs);
		for (String file : fs) //and then add all the files
		{
			// At the root, joining with the separator would give "//name", so that case is built
			// by hand.
			if(currentPath.equals("/"))
				filePaths.add("/"+file);
			else
				filePaths.add(currentPath + File.separator + file);
			addItem(file, R.drawable.file);
		}

		SimpleAdapter fileList = new SimpleAdapter(this, fileItems, 
				R.layout.filechooserrow, //destination view for the listview items
				new String[] { "name", "icon" },
				new int[] { R.id.name, R.id.icon });

		this.setListAdapter(fileList);
	}

	/*
	 * add item to fileItems
	 */
	private void addItem(String fileName, int imgId) 
	{
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("name", fileName);
		item.put("icon", imgId);
		fileItems.add(item);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent i = getIntent();

		// Set the result to Canceled (with previous intent)
		setResult(RESULT_CANCELED, i);

		filterPattern = i.getStringExtra("FILTER");

		// Without a FILTER extra, every file name matches.
		if(filterPattern==null)
			filterPattern=".*";

		// onRestoreInstanceState may replace this path before onResume loads it.
		currentPath = i.getStringExtra("START_PATH");

		setContentView(R.layout.filechooser);

		pathView = (TextView)findViewById(R.id.path);
		cancelButton = (Button)findViewById(R.id.Cancel);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = getIntent();
				setResult(RESULT_CANCELED, data);
				finish();
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		String newPath = filePaths.get(position);
		File f=new File(newPath);
		// Any path that is not a directory counts as the chosen file.
		if(f.isDirectory())
		{
			if(f.canRead())
				loadDirectory(newPath);
			else
			{        
				// The OK button only dismisses the dialog; the listing stays on the current
				// directory.
				new AlertDialog.Builder(this)
				.setTitle(f.getName() + " " + getText(R.string.CantReadFolder))
				.setPositiveButton(getText(R.string.OK), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			}
		} else {
			// The result reuses the launching intent, with the chosen path added under PATH.
			Intent data = getIntent();
			data.putExtra("PATH", newPath);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		// onResume runs after this, so it reloads the directory the user had reached rather than
		// START_PATH.
		currentPath = savedInstanceState.getString("currentPath");  
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		loadDirectory(currentPath);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putString("currentPath", currentPath);
	}
}
