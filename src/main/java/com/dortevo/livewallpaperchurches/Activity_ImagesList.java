/*
 * Lists every file in the assets "slides" folder with a selection flag and a caption, lets the
 * user select or deselect them, and saves the selected names to ImagesList.txt in the app's files
 * directory on pause. On create it reads that file's lines as the selected names; a missing or
 * empty file means every slide starts selected. Each caption is the third line of the slide's text
 * file under assets/texts. The adapter field is shared with the select-all and deselect-all
 * listeners, which change the same ImageEntry list and then ask the adapter to redraw.
 */
package com.dortevo.livewallpaperchurches;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Activity_ImagesList extends Activity {

	private AssetManager assets = null;
	/**
	 * Package-visible so the select-all and deselect-all listeners can call notifyDataSetChanged
	 * on it.
	 */
	SlideAdapter adapter = null;

	// load text for specified image (third line of its text file)
	private String loadImageText(String filename) {
		// Returns null when the text file is missing, when opening or reading throws, or when it
		// has fewer than three lines, since readLine returns null at end of stream.
		String res = null;
		try {
			InputStream istream = assets.open("texts" + File.separator + filename);
			
			InputStreamReader is = new InputStreamReader(istream);
			BufferedReader reader = new BufferedReader(is);
			reader.readLine();
			reader.readLine();
			res = reader.readLine();
			reader.close();
			is.close();
			istream.close();
		} catch (Exception e) {
			res = null;
		}
		return res;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_list);

		ArrayList<ImageEntry> slides = new ArrayList<ImageEntry>();

		assets = getAssets();

		// load info for each image to show
		ArrayList<String> imagesList = new ArrayList<String>();
		// With no saved file, imagesList stays empty, and the loop below marks every slide as
		// selected.
		if (new File(getFilesDir() + File.separator + "ImagesList.txt")
				.exists()) {
			try {
				FileInputStream is = new FileInputStream(getFilesDir()
						+ File.separator + "ImagesList.txt");
				InputStreamReader reader = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(reader);
				String line = null;
				// One file name per line; onPause writes each with \r\n, and readLine strips that
				// ending.
				while ((line = br.readLine()) != null) {
					imagesList.add(line);
				}
				br.close();
				reader.close();
				is.close();
			} catch (Exception e) {
			}
		}

		try {
			for (String filename : assets.list("slides")) {
				ImageEntry slide = new ImageEntry();
				slide.name = filename;
				slide.text = loadImageText(filename + ".txt");
				// An empty saved list is treated as "all selected", not "none selected".
				if (imagesList.size() == 0) {
					slide.selected = true;
				} else {
					slide.selected = imagesList.contains(filename);
				}
				slides.add(slide);
			}
		} catch (Exception e) {
			// If listing the assets fails, onCreate returns early, so no adapter is set and the
			// buttons get no listeners.
			return;
		}

		adapter = new SlideAdapter(this, slides);
		((ListView) findViewById(R.id.FormContents)).setAdapter(adapter);

		findViewById(R.id.select_all)
				.setOnClickListener(new SelectAllClickListener(this, slides));
		findViewById(R.id.deselect_all)
				.setOnClickListener(new DeselectAllClickListener(this, slides));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the thumbnails the adapter holds once the screen is gone.
		adapter.clearThumbnails();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// save the list of the selected images
			FileWriter writer = new FileWriter(getFilesDir() + File.separator
					+ "ImagesList.txt", false);
			// The file is rewritten from scratch with only the selected names. If every slide is
			// deselected the file ends up empty, and the next onCreate then reads that as all
			// selected.
			for (int i = 0; i < adapter.getCount(); i++) {
				ImageEntry entry = adapter.getSlide(i);
				if (entry.selected) {
					writer.write(entry.name + "\r\n");
				}
			}
			writer.flush();
			writer.close();
		} catch (Exception e) {
		}
	}
}
