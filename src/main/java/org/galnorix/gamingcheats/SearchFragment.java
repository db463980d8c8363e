/*
 * Builds the search screen: it seeds a local games table from the games.txt asset, suggests names
 * from that table as the user types, and sends a picked name or typed text to a web service.
 * InsertDataTask runs the request off the UI thread, ReadCheatsData parses the JSON reply into the
 * static searchedListItems, and onPostExecute then opens ListFragment or shows a popup.
 * mSearchGame, mSearchText and mTitleText are set on the UI thread right before each task starts
 * and are read by ReadCheatsData.
 */
package org.galnorix.gamingcheats;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.galnorix.gamingcheats.datasource.CheatEntity;
import org.galnorix.gamingcheats.datasource.GamesDataSource;
import org.json.JSONArray;

public class SearchFragment extends Fragment 
{
	private GamesDataSource mGamesDataSource;
	private String mJsonData;
	private String mSearchGame;
	private String mSearchText;
	private String mTitleText;
	/**
	 * Static, so results outlive this fragment instance; ReadCheatsData clears and refills it, and
	 * onPostExecute opens the list only when it is non-empty.
	 */
	public static ArrayList<CheatEntity> searchedListItems = new ArrayList<CheatEntity>();
	private long lastUpdateTime;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_search, container, false);

		mGamesDataSource = new GamesDataSource(getActivity());
		mGamesDataSource.open();
		// Creating a table that already exists makes execSQL throw, which tryExecSql catches, so
		// this creates the games table only when it is missing.
		mGamesDataSource.tryExecSql(GamesDataSource.DATABASE_CREATE);
		StartLoadInitData();
		// Closes the helper, but findByGame reopens the database on each autocomplete query.
		mGamesDataSource.close();
				
		AutoCompleteTextView textView = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete);
		ItemAutoTextAdapter adapter = new ItemAutoTextAdapter();
		textView.setAdapter(adapter);
		textView.setOnItemClickListener(adapter);
		
		Button button = (Button) rootView.findViewById(R.id.buttonSearch);
		button.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				SearchText(textView.getText().toString());
			}
		});
		
		return rootView;
	}

	private void StartLoadInitData()
	{
		// Reimport is skipped once the table holds more than 7500 rows; with 7400 rows, for
		// example, the table is wiped and filled again from the asset.
		if(mGamesDataSource.getGameCount() > 7500)
			return;
		
		// deleteAllGames returns false only when the delete throws, and then nothing is imported.
		if (mGamesDataSource.deleteAllGames() == false)
			return;
			
		mGamesDataSource.beginTransaction();
		AssetManager am = this.getActivity().getAssets();
		try 
		{
			InputStream is = am.open("games.txt");
			if (is != null) 
			{
		        InputStreamReader inputreader = new InputStreamReader(is);  
		        BufferedReader buffreader = new BufferedReader(inputreader);
		        // Ids count from 0 in file order, so the first line gets id 0; a line that addGame
		        // rejects, such as a duplicate name under the UNIQUE column, still uses up its id.
		        long id = 0;
		        String line;
				// The insert statement must be compiled inside the open transaction before any
				// addGame call, or addGame silently does nothing.
				mGamesDataSource.compileStatementInsertGame();
				do
				{
					line = buffreader.readLine();
					// The final readLine returns null; addGame ignores it, so the loop ends
					// without inserting an empty row.
					mGamesDataSource.addGame(id++, line);
				}
				while (line != null);
				is.close();
				// Marked successful only after the whole file is read; an IOException leaves it
				// unmarked, so endTransaction rolls every insert back.
				mGamesDataSource.setTransactionSuccessful();
	        }
		} 
		catch (IOException e) 
		{ 
		}
		finally
		{
			try
			{
				mGamesDataSource.endTransaction();
			}
			catch(Exception ex){}
		}
	}
	
	private void SearchText(String searchString)
	{
		// Clearing the game makes ReadCheatsData take the free-text branch.
		mSearchGame = "";
		mSearchText = "";
		
		// An offline search ends silently, with both search fields already cleared.
		if(!Helpers.isOnline(getActivity()))
			return;
		
		// Example: "ab" shows the short_text popup and sends nothing, while "abc" goes on to the
		// request.
		if(searchString.length() < 3)
		{
			Helpers.ShowPopupMessage(getActivity(), getString(R.string.short_text));
			return;
		}
		
		mSearchText = searchString;
		// A non-empty title keeps ReadCheatsData from replacing it with the first result's game
		// name.
		mTitleText = "Search for - " + searchString;
		new InsertDataTask().execute();
	}
	
	/**
	 * Runs ReadCheatsData on a background thread behind a progress dialog, then on the UI thread
	 * shows a failure popup, a nothing-found popup or the results list.
	 */
	private class InsertDataTask extends AsyncTask<String, Void, Void> 
	{
		private ProgressDialog dialog;
		private boolean cannotConectedToInternet;
		
		public InsertDataTask()
		{
			dialog = new ProgressDialog(SearchFragment.this.getActivity());
			cannotConectedToInternet = false;
		}
		
		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage(getString(R.string.loading));
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) 
		{
			cannotConectedToInternet = ReadCheatsData();
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) 
		{
			if (dialog != null && dialog.isShowing()) 
				dialog.dismiss();
			// The user may have left the screen before the answer arrived.
			if (getActivity() == null)
				return;
			
			if(cannotConectedToInternet == true)
			{
				Helpers.ShowPopupMessage(getActivity(), getString(R.string.cannot_connect_to_server));
			}
			else
			{
				if(searchedListItems.size() > 0 )
				{
					Fragment fragment = new ListFragment();
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("list").commit();
					getActivity().setTitle(mTitleText);
					HideKeyboard();
				}
				else
				{
					Helpers.ShowPopupMessage(getActivity(), getString(R.string.nothing_found));
				}
			}
		}
	}
	
	/**
	 * Returns true only when the web service call fails; it returns false after a successful parse
	 * and also when parsing throws, so a failed parse reaches onPostExecute as a normal, possibly
	 * empty result.
	 */
	private boolean ReadCheatsData()
	{
		boolean result = false;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Reference comparison: only the literal empty string assigned in SearchText and
		// onItemClick counts as no game.
		if(mSearchGame != "")
		{
			try 
			{
				// The game name is sent as Base64 of its UTF-8 bytes; Base64.DEFAULT ends the
				// output with a newline, which becomes part of the sent value.
				String gameName = Base64.encodeToString(mSearchGame.getBytes("UTF-8"), Base64.DEFAULT);
				pairs.add(new BasicNameValuePair("name", gameName));
				
				mJsonData = Helpers.callWebService(getActivity(), "?name=searchbyname", pairs);
				// The service helper signals failure with the literal "error" (compared by reference)
				// or an empty string.
				if(mJsonData == "error")
					return true;
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}		
		}
		else if (mSearchText == "")
		{			
			return false;
		}
		else
		{
			pairs.add(new BasicNameValuePair("text", String.valueOf(mSearchText)));
			mJsonData = Helpers.callWebService(getActivity(), "?name=searchbytext", pairs);
			if(mJsonData == "error")
				return true;
		}
		
		if("".equals(mJsonData))
			return true;
		
		try
		{
			// The list is cleared before parsing, so an exception partway through leaves only the
			// items added before it, and an empty reply array leaves the list empty.
			searchedListItems.clear();
			
			JSONArray jarray = new JSONArray(mJsonData);
			for(int i=0; i < jarray.length(); i++)
			{	
				JSONArray jobject = jarray.getJSONArray(i);
				// Each element is an array read by position as id, game, platform, image and
				// rating; date, count and text get the placeholders -1L, -1 and "". Example:
				// [7,"G","P","i.png",4] gives id 7 and rating 4.
				searchedListItems.add(new CheatEntity(jobject.getInt(0), jobject.getString(1), jobject.getString(2), jobject.getString(3), jobject.getInt(4), -1L, -1, ""));
			}
			
			if(mTitleText == "" && jarray.length() > 0)
			{
				JSONArray jobject = jarray.getJSONArray(0);
				mTitleText = "Games by - " + jobject.getString(1);
			}
		}
		catch(Exception ex)
		{
			Helpers.mylog(getActivity(), SearchFragment.class.toString(), ex.getMessage().toString());
		}
	
		return result;
	}
	
	/**
	 * Feeds autocomplete suggestions from the games table through a cursor, and also handles a
	 * picked suggestion by starting the game search.
	 */
	class ItemAutoTextAdapter extends CursorAdapter implements AdapterView.OnItemClickListener 
	{
		public ItemAutoTextAdapter() 
		{
			super(SearchFragment.this.getActivity(), null);
		}

		@Override
		public Cursor runQueryOnBackgroundThread(CharSequence constraint) 
		{
			if (getFilterQueryProvider() != null)
				return getFilterQueryProvider().runQuery(constraint);

			// Typing "mar" asks findByGame for games matching LIKE '%mar%'; a null constraint
			// gives a null cursor and so no suggestions.
			return constraint != null ? mGamesDataSource.findByGame(constraint.toString()) : null;
		}

		@Override
		public String convertToString(Cursor cursor) 
		{
			final int columnIndex = cursor.getColumnIndexOrThrow(GamesDataSource.COLUMN_GAME);
			final String str = cursor.getString(columnIndex);
			return str;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) 
		{
			final String text = convertToString(cursor);
			((TextView) view).setText(text);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) 
		{
			final LayoutInflater inflater = LayoutInflater.from(context);
			final View view = inflater.inflate(R.layout.autocomplete_list_item, parent, false);
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> list, View view, int position, long id) 
		{
			mSearchGame = "";
			mSearchText = "";
			// an empty title lets the search result name the game
			mTitleText = "";
			// The fields are cleared first, so a click rejected here or by the online check leaves
			// no earlier search behind.
			if (list == null || !SearchFragment.this.isAdded() || SearchFragment.this.getActivity() == null )
				return; 
			
			final Cursor cursor = (Cursor) list.getItemAtPosition(position);
			if(!Helpers.isOnline(getActivity()) || cursor == null)
				return;
													
			mSearchGame = String.valueOf(cursor.getString(cursor.getColumnIndex(GamesDataSource.COLUMN_GAME)));
			new InsertDataTask().execute();
						
		}
	}
	
	private void HideKeyboard()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
		catch(Exception ex){}
	}

}
