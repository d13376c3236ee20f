/*
 * A fragment that shows a filterable list of track names and switches it between three sources:
 * all tracks, favorites and downloaded tracks. Each source button builds a new SpecialAdapter from
 * a static string array and writes a mode value into MediaPlayerHolderValues.typeID. The adapter
 * reads that value to choose which track-ID table maps a row to its type and size columns. Typing
 * in the filter box runs the adapter's Filter over its unfiltered copy of the names. Tapping a row
 * starts MyTask, which refreshes favorites and downloads, sets the player's current track from the
 * row's unfiltered index, and opens MediaPlayerActivity.
 */
package net.fenrotec.MnshawiMoualim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import net.fenrotec.MnshawiMoualim.db.DownloadedDataSource;
import net.fenrotec.MnshawiMoualim.db.FaivorteDataSource;
import net.fenrotec.MnshawiMoualim.db.TracksDataSource;
import net.fenrotec.MnshawiMoualim.helperclasses.MediaPlayerHolderValues;

import org.json.JSONArray;

public final class NewsFragment extends Fragment {

	private String[] news = {};
    private Integer[] newsTypes = {};	
    int file_size=0; 
    
    private ListView list;
    static int ind;
    int mCurCheckPosition = 0;
    int type=1; // ordinary  (1=ordinary  2=favourite  3=download)
    
    MyTask task;
    private EditText filterText;
    
    private FaivorteDataSource favdatasource;
    private DownloadedDataSource downloaddatasource;
    
    SpecialAdapter adapter ;
    
    
    private ImageButton btnalst;
    private ImageButton btnstst;
    private ImageButton btndost;
    TextView emptytext ;

    private Activity activity;
    
    private View fragView = null;
    
    public static NewsFragment newInstance(String content) {
 	   NewsFragment fragment = new NewsFragment();
 	    return fragment;
    }
    
    
    
	private ArrayList<String> arr;
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
		fragView = inflater.inflate(R.layout.mainlist, container, false);
		
		favdatasource = new FaivorteDataSource(getActivity());
		downloaddatasource = new DownloadedDataSource(getActivity());
		
    	// Resets the shared mode to the full list whenever the view is created, so getView looks
    	// up rows through TracksDataSource.trackID.
    	MediaPlayerHolderValues.typeID=1;
    	
		emptytext = (TextView) fragView.findViewById(android.R.id.empty);
		emptytext.setText(R.string.emptynamenote);
		
		filterText = (EditText) fragView.findViewById(R.id.filter) ;
		filterText.setHint("البحث في الكل");
		filterText.setText("");
		filterText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		list = (ListView)fragView.findViewById(R.id.list);
		list.setEmptyView(fragView.findViewById(android.R.id.empty));
		
		
		// toList reads data.length, so the static media array must be non-null by the time this
		// view is built.
		adapter = new SpecialAdapter(getActivity(), TracksDataSource.media);
		list.setAdapter(adapter);
	    
	    
	    btnalst = (ImageButton)fragView.findViewById(R.id.allist);
	    btnstst = (ImageButton)fragView.findViewById(R.id.staredlist);
	    btndost = (ImageButton)fragView.findViewById(R.id.downList);
	    
	    btnalst.setImageResource(R.drawable.btn_list_pressed);
		btndost.setImageResource(R.drawable.btn_dload_list);
		btnstst.setImageResource(R.drawable.btn_staredlist);
       
        activity = getActivity();
        
    	// Must run after the views and adapter above are assigned, because the listeners it
    	// installs use those fields directly.
    	initilization();
    	
    	return fragView;
    }
	
	private void initilization() { 
		list.setTextFilterEnabled(true);    // bahth
			
		filterText.addTextChangedListener(new TextWatcher() {
			
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{        
					emptytext.setText(R.string.emptynamenote3);
					// The adapter field is read on each keystroke, so once a source button has
					// replaced the adapter, typing filters the new list.
					adapter.getFilter().filter(s);      
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void afterTextChanged(Editable s) {}
		});
		
	    
	    
		
		btnalst.setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	filterText.setText("");
				btnalst.setImageResource(R.drawable.btn_list_pressed);
				btndost.setImageResource(R.drawable.btn_dload_list);
				btnstst.setImageResource(R.drawable.btn_staredlist);
		    	 
				MediaPlayerHolderValues.typeID=1;
				adapter = new SpecialAdapter(getActivity(), TracksDataSource.media);
				
				emptytext.setText(R.string.emptynamenote);
				list.setEmptyView(emptytext);
				list.setAdapter(adapter);
				filterText.setHint("البحث في الكل");
				type=1;
				
		      }
		});
		
	    
		
		btnstst.setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	filterText.setText("");
		    	btnalst.setImageResource(R.drawable.btn_list);
		    	btndost.setImageResource(R.drawable.btn_dload_list);
		    	btnstst.setImageResource(R.drawable.btn_staredlist_pressed);
		    	MediaPlayerHolderValues.typeID=2;
		    	Toast.makeText(getActivity(), "قائمة الملفات الموجودة في المفضلة", Toast.LENGTH_SHORT).show();
				// The data source is opened before the query and closed after it; getAllFavorites
				// fills the static FaivorteDataSource.favMedia that the adapter is built from.
				favdatasource.open();
				favdatasource.getAllFavorites(1);
		    	if (FaivorteDataSource.favMedia != null)
		    	{
					adapter = new SpecialAdapter(getActivity(), FaivorteDataSource.favMedia);
					list.setAdapter(adapter);
					// The empty-view text is only replaced when there are no favorites, which is
					// the only case where the empty view is shown.
					if (FaivorteDataSource.favMedia.length == 0)
					{
						emptytext.setText(R.string.emptynamenote2);
						list.setEmptyView(emptytext);	
					}
		    	}
				filterText.setHint("البحث في المفضلة");
				favdatasource.close();
		      }
		});
	    
	    
	    
	    
	    
	    btndost.setOnClickListener(new View.OnClickListener() { 
		      @Override
		      public void onClick(View v) {
		    	  
		    	filterText.setText("");
		    	btnalst.setImageResource(R.drawable.btn_list);
		    	btndost.setImageResource(R.drawable.btn_dloadlist_pressed);
		    	btnstst.setImageResource(R.drawable.btn_staredlist);
		    	MediaPlayerHolderValues.typeID=3;
		    	Toast.makeText(getActivity(), "قائمة الملفات المحملة", Toast.LENGTH_SHORT).show();
				// Same pattern as the favorites button, using the static
				// DownloadedDataSource.downldMedia array and mode 3.
				downloaddatasource.open();
				downloaddatasource.getAllDOWNLOADEDs(1);
		    	if (DownloadedDataSource.downldMedia != null)
		    	{
					adapter = new SpecialAdapter(getActivity(), DownloadedDataSource.downldMedia);
					list.setAdapter(adapter);
					if (DownloadedDataSource.downldMedia.length == 0)
					{
						emptytext.setText(R.string.emptynamenote2);
						list.setEmptyView(emptytext);	
					}
		    	}
				filterText.setHint("البحث في المحملة");
				downloaddatasource.close();
		      }
	    });
	}

	
    /**
     * Expects a JSON array of two-element arrays and splits it into parallel arrays. Element 0
     * becomes the text and element 1 is parsed as an Integer, so [["a","2"]] gives news={"a"} and
     * newsTypes={2}. If an exception is thrown partway through the loop, it is printed and the
     * remaining entries of the new arrays stay null.
     */
    private void fetch_news()
    {
        try {
        	// Cache buster
        	String address = Math.random()+"";
        	address = "http://news-feed.example/android/arefe/fetch_news.php?"+address;
        	RestJsonClient r = new RestJsonClient();
        	JSONArray jArray = r.connect(address);
        	
        	news = new String[jArray.length()];
            newsTypes = new Integer[jArray.length()];

            for(int i = 0; i < jArray.length(); i++) {
            	JSONArray json_data = jArray.getJSONArray(i);
            	String newsDescription = String.valueOf(json_data.get(0));
            	Integer newsType = Integer.valueOf(json_data.get(1).toString());
            	
            	news[i] = newsDescription;
            	newsTypes[i] = newsType;
            }
    	     return;
    	}
    	catch(Exception e) {
    		 e.printStackTrace();
    	}
     }
      
    /**
     * Only favorites mode is rebuilt here, from whatever FaivorteDataSource.favMedia holds at that
     * moment; list is null until onCreateView has run.
     */
    @Override public void onResume() {
    	super.onResume();
    	
    	if (list!=null)
    	{
    		if(MediaPlayerHolderValues.typeID==2)
    		{
       			adapter = new SpecialAdapter(getActivity(), FaivorteDataSource.favMedia);
       			list.setAdapter(adapter);
       			adapter.notifyDataSetChanged();
    		}
    	}
    	
    }
    

    /**
     * List adapter holding the track names, with text filtering
     */
	private class SpecialAdapter extends BaseAdapter implements Filterable {
        private int[] colors = new int[] { 0x33ebf1f6, 0x3389c3eb};
        private String[] sin_na;
        private LayoutInflater mInflater;
		private filter_here mFilter;
		/**
		 * filterddata holds the rows currently shown, while origenaldata keeps the full list for
		 * filtering and for mapping a name back to its index.
		 */
		private ArrayList<String> filterddata ,origenaldata;
        
		/**
		 * Both lists are built as separate copies, so changing filterddata during filtering leaves
		 * origenaldata intact.
		 */
		public SpecialAdapter(Context context, String[] data) {
        	
            mInflater = LayoutInflater.from(context);
            filterddata = toList(data);
            origenaldata = toList(data);
        }

    	/**
    	 * A null array throws a NullPointerException at data.length.
    	 */
    	public ArrayList<String> toList(String[] data)
    	{
    		ArrayList<String> arr = new ArrayList<String>();
    		for(int i = 0; i < data.length ; i++)
    			arr.add(data[i]);
    		return arr;
    	}
    	
    	
        public void setOriginal(String[] data)
        {
        	origenaldata = toList(data);
        }
        
        public int getCount() {
            return filterddata.size();
        }
        
        /**
         * Returns the first match in the unfiltered list, or -1 if the name is absent. With
         * duplicates, every copy maps to the first one: in ["a","b","a"], "a" always gives 0.
         */
        public int getIndex(String na)
        {
        	return origenaldata.indexOf(na);
        }

        public Object getItem(int position) {
            return filterddata.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new filter_here();
			}
			return mFilter;
		}

        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;
            
            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            
            if (convertView == null) {
            	
                convertView = mInflater.inflate(R.layout.mainlist_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.headline);
                holder.itemindex = (TextView) convertView.findViewById(R.id.itemindex);
                holder.suratype = (TextView) convertView.findViewById(R.id.suratype);
                holder.suraAyaNum = (TextView) convertView.findViewById(R.id.ayatotal);
                
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Bind the data efficiently with the holder.
            holder.text.setText(filterddata.get(position));
            holder.itemindex.setText(""+(position+1));

            // Converts the displayed position into its index in the unfiltered list, so type and
            // size stay correct while a filter is active. For example, filtering ["a","b"] by "b"
            // shows "b" at position 0, and getIndex returns 1.
            String tmp = adapter.getItem(position).toString();
            int ind = adapter.getIndex(tmp);
            
            // Any exception from the lookups below is ignored, and the two fields then keep
            // whatever text the recycled row already had.
            try
            {
				// The mode chooses which ID table turns the unfiltered index into a track ID;
				// TracksDataSource.type and size are both indexed by that ID.
				if(MediaPlayerHolderValues.typeID==2) // favourite
				{
					holder.suratype.setText(TracksDataSource.type[FaivorteDataSource.favTrackID[ind]]);
					holder.suraAyaNum.setText(""+TracksDataSource.size[FaivorteDataSource.favTrackID[ind]]);	
				}
				else if(MediaPlayerHolderValues.typeID==3) // download
				{
					holder.suratype.setText(TracksDataSource.type[DownloadedDataSource.downldTrackID[ind]]);
					holder.suraAyaNum.setText(""+TracksDataSource.size[DownloadedDataSource.downldTrackID[ind]]);
				}
				else
				{
					holder.suratype.setText(TracksDataSource.type[TracksDataSource.trackID[ind]]);
					holder.suraAyaNum.setText(""+TracksDataSource.size[TracksDataSource.trackID[ind]]);	
				}
            }
            catch(Exception ex)
            {
            }
            
			// The same listener is reinstalled on every getView call, and only the latest one is
			// kept. The position it receives is the filtered position, which MyTask resolves
			// later.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	            	
					task = new MyTask(position);
	            	task.execute();
					
					adapter.notifyDataSetChanged();
					list.setAdapter(adapter);
	            }
	        });
        
            return convertView;
        }
    	
        public class filter_here extends Filter {

			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults Result = new FilterResults();
				// An empty constraint publishes the original list object itself rather than a
				// copy.
				if (constraint.length() == 0 || constraint == null) {
					Result.values = origenaldata;
					Result.count = origenaldata.size();
					return Result;
				}
				else {
					ArrayList<String> Filtered_Names = new ArrayList<String>();
					// Matching is a case-insensitive substring test that keeps the original order,
					// so "Ab" matches both "cab" and "ABC".
					String filterString = constraint.toString().toLowerCase();
					String filterableString;

					for (int i = 0; i < origenaldata.size(); i++) {
						filterableString = origenaldata.get(i);
						if (filterableString.toLowerCase().contains(filterString)) {
							Filtered_Names.add(filterableString);
						}
					}
					Result.values = Filtered_Names;
					Result.count = Filtered_Names.size();
					return Result;
				}
			}
			
			/**
			 * Both branches do the same thing: the shown list is swapped for the filter result and
			 * the ListView is told to redraw.
			 */
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results.count == 0) {
					filterddata = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} 
				else {
					filterddata = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				}
			}
		}
    }
    
    /**
     * The progress dialog is shown in onPreExecute and dismissed in onPostExecute. doInBackground
     * returns true whether or not its body throws.
     */
    public class MyTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog progress ;
    	
        int pos = 1;
        public MyTask(int position) {
        	pos=position;
        }
    	
     @Override
    protected void onPostExecute(Boolean result) {
        progress.dismiss();
    }
       
    @Override
    protected void onPreExecute() {
        progress = ProgressDialog.show(activity, "",
                "  جاري تجهيز الملف .. وقت الانتظار يتعلق بحجم الملف.. ", true,true);
    }

    @Override
    protected Boolean doInBackground(final Void... args) {
    	try 
    	{	
    		// pos is the filtered position, so it is resolved back to the unfiltered index before
    		// being passed to the player.
    		String tmp = adapter.getItem(pos).toString();
            int ind = adapter.getIndex(tmp);
            
			// Reloads favorites and downloads so their static arrays are current before
			// initCurrentTrackInfo reads them for the current mode.
			favdatasource.open();
		    favdatasource.getAllFavorites(1);
		    favdatasource.close();
		    
		    downloaddatasource.open();
		    downloaddatasource.getAllDOWNLOADEDs(1);
		    downloaddatasource.close();
		    
		    // Passes the unfiltered index together with the current mode, so the player picks the
		    // same source list the user was browsing.
		    MediaPlayerActivity.initCurrentTrackInfo(ind,false,1,MediaPlayerHolderValues.typeID);
		    
			Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
			
			startActivity(intent);
		    
    	}
        catch (Exception ex) {
        }
        return true;
    }
    	
    /**
     * Opens a connection to TracksDataSource.media at the static ind field and stores its content
     * length in file_size; URLConnection reports -1 when the length is unknown. The result is true
     * only if an active network is also connected, and any exception gives false.
     */
    boolean isOnline() {
        boolean online = false;
        try {
        	URL url = new URL(TracksDataSource.media[ind]);
        	URLConnection conn = url.openConnection();
        	conn.connect();
        	file_size = conn.getContentLength();
        
        	ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        	NetworkInfo ni = cm.getActiveNetworkInfo();
        	if (ni != null && ni.isConnected()) 
        		online = true;
        } 
        catch (Exception e) {
        }
           
        return online;
    }	
    
}
    

    /**
     * Keeps a row's child views, found once per inflated row and stored as its tag, so getView
     * doesn't have to look them up again.
     */
    static class ViewHolder {
        TextView text;
        TextView itemindex;
        TextView suratype;
        TextView suraAyaNum;
        ImageView imageView;
    }


}
