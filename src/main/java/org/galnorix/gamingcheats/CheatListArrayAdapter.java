package org.galnorix.gamingcheats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import org.galnorix.gamingcheats.datasource.CheatEntity;

public class CheatListArrayAdapter extends ArrayAdapter<CheatEntity> {

	private Context _context;
	public CheatListArrayAdapter(Context context, int textViewResourceId,
			List<CheatEntity> objects) {
		super(context, textViewResourceId, objects);
		_context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// assign the view we are converting to a local variable
		View v = convertView;

		// first check to see if the view is null. if so, we have to inflate it.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.list_item, parent, false);
		}

		// get the CheatEntity for the current position
		CheatEntity cheatItem = getItem(position);

		// check to see if the object isn't null
		if (cheatItem != null) {

            TextView gameName = (TextView) v.findViewById(R.id.song_name);
            gameName.setText(cheatItem.getGame());
            
            TextView platformName = (TextView)v.findViewById(R.id.platform_name);
            platformName.setText(cheatItem.getPlatform());
            
            RatingBar ratingBar = (RatingBar)v.findViewById(R.id.rating_info);
            TextView timeName = (TextView)v.findViewById(R.id.time_name);
			if(cheatItem.getRating() >= 0)	 
			{
				ratingBar.setVisibility(View.VISIBLE);
				ratingBar.setRating(cheatItem.getRating());
			}
			else
				ratingBar.setVisibility(View.INVISIBLE);
            
            if(cheatItem.getCount() > -1)
	            timeName.setText(cheatItem.getCount() + " x");            
            else if(cheatItem.getDate() > -1)
                timeName.setText(Helpers.GetTimeAsText(cheatItem.getDate()));
		}

		// the view must be returned to the list
		return v;

	}

}
