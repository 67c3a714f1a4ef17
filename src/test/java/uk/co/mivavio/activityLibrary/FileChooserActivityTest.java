/*
 * Drives FileChooserActivity in a temporary folder through Robolectric. It checks the rows listed,
 * navigation into a folder and up from the root, and the result set when a file is picked or
 * Cancel is pressed.
 */
package uk.co.mivavio.activityLibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import java.io.File;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a file: folders first, the filter on files, the chosen path returned, Cancel. */
@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds a folder, a non-matching text file and two .xml files differing in case, then starts
	 * the chooser there with a filter for .xml names.
	 */
	private FileChooserActivity open() throws Exception {
		folder.newFolder("sub");
		folder.newFile("b.xml");
		folder.newFile("a.XML");
		folder.newFile("notes.txt");
		Intent intent = new Intent().putExtra("FILTER", ".*\\.xml").putExtra("START_PATH", folder.getRoot().getPath());
		return Robolectric.buildActivity(FileChooserActivity.class, intent).setup().get();
	}

	private static String name(ListAdapter adapter, int position) {
		// Each adapter item is a map whose name entry holds the row's label.
		return (String) ((Map<?, ?>) adapter.getItem(position)).get("name");
	}

	@Test
	public void foldersComeBeforeTheFilteredFilesAndAFolderOpens() throws Exception {
		FileChooserActivity chooser = open();
		ListAdapter adapter = chooser.getListAdapter();
		assertEquals(4, adapter.getCount());
		// The parent row comes first, then folders, then files by name; a.XML passing the
		// lower-case filter shows that the match ignores case, while notes.txt is dropped.
		String[] names = { "../", "sub", "a.XML", "b.xml" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], name(adapter, i));
		shadowOf(chooser.getListView()).performItemClick(1);
		assertEquals(new File(folder.getRoot(), "sub").getPath(), ((android.widget.TextView) chooser.findViewById(R.id.path)).getText());
		// Row 1 opened the empty sub folder, which lists only its parent row.
		assertEquals(1, chooser.getListAdapter().getCount());
	}

	@Test
	public void theChosenFilesPathIsReturned() throws Exception {
		FileChooserActivity chooser = open();
		shadowOf(chooser.getListView()).performItemClick(3);
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(new File(folder.getRoot(), "b.xml").getPath(), shadowOf(chooser).getResultIntent().getStringExtra("PATH"));
	}

	@Test
	public void atTheRootTheFirstRowLeadsNowhereAndAFolderHasOneSlash() {
		// At the file system root, row 0 keeps the path at /, and opening row 1 must not give a
		// doubled slash.
		FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, new Intent().putExtra("START_PATH", "/")).setup().get();
		android.widget.TextView path = (android.widget.TextView) chooser.findViewById(R.id.path);
		shadowOf(chooser.getListView()).performItemClick(0);
		assertEquals("/", path.getText().toString());
		String folderName = name(chooser.getListAdapter(), 1);
		shadowOf(chooser.getListView()).performItemClick(1);
		assertEquals("/" + folderName, path.getText().toString());
	}

	@Test
	public void cancelReturnsNothing() throws Exception {
		FileChooserActivity chooser = open();
		chooser.findViewById(R.id.Cancel).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		// A result intent is still set on Cancel, but it carries no PATH.
		assertNull(shadowOf(chooser).getResultIntent().getStringExtra("PATH"));
	}
}
