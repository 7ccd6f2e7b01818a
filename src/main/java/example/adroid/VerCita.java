/*
 * Shows upcoming calendar events one at a time on a full-screen layout, with buttons that step to
 * the next or previous event. onCreate queries events starting at or after the current moment in
 * ascending start order. It parks the shared cursor on the first row and renders that row. onClick
 * moves the cursor at most one row and redraws all six text views from it. onDestroy closes the
 * cursor.
 */
package example.adroid;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.text.Format;
import java.util.Calendar;

public class VerCita extends Activity implements View.OnClickListener
{
    /**
     * onClick reads columns by position, so this order fixes the indexes: title 0, start 1,
     * description 2, end 3, location 4; reordering the array changes what each label shows.
     */
    private static final String[] COLS = new String[] { Events.TITLE, Events.DTSTART, Events.DESCRIPTION, Events.DTEND, Events.EVENT_LOCATION};
    private Cursor mCursor = null;
    
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.vercita);
		
    	Calendar begin = Calendar.getInstance();	
    	long comienzo = begin.getTimeInMillis();
        // Start times are compared in epoch milliseconds, so an event starting exactly now still
        // matches the >= filter.
        mCursor = getContentResolver().query(Events.CONTENT_URI, COLS,"dtstart >=" + comienzo, null, "dtstart ASC");
        mCursor.moveToFirst();
        Button b = (Button) this.findViewById(R.id.next);
            b.setOnClickListener(this); 
        Button b1 = (Button) this.findViewById(R.id.previous);
        	b1.setOnClickListener(this);
        // The cursor is already on the first row, so isFirst blocks the move and this call only
        // draws the first event.
        onClick(this.findViewById(R.id.previous));
    }

    public void onClick(View v)
    {

        TextView tv  = (TextView)this.findViewById(R.id.data);
        TextView tv2  = (TextView)this.findViewById(R.id.data2);
        TextView tv3  = (TextView)this.findViewById(R.id.data3);
        TextView tv4  = (TextView)this.findViewById(R.id.data4);
        TextView tv5  = (TextView)this.findViewById(R.id.data5);
        TextView tv6  = (TextView)this.findViewById(R.id.data6);
        String title = "N/A";
        String descripcion = "N/A";
        
        Long end = 0L;
        Long start = 0L;
        // The first and last checks keep the cursor on a valid row, so extra presses at either end
        // redraw the same event.
        switch(v.getId())
        {
            case R.id.previous:
            	if (!mCursor.isFirst())
            			mCursor.moveToPrevious();
                break;
            case R.id.next:
            	if (!mCursor.isLast())
            		mCursor.moveToNext();
                break;
        }
        Format df = DateFormat.getDateFormat(this);
        Format tf = DateFormat.getTimeFormat(this);
        // If any read throws, the fields keep "N/A" and 0, and the labels are filled from those
        // defaults.
        try
        {
            title =       mCursor.getString(0);
            start =                     mCursor.getLong(1);
            descripcion =       mCursor.getString(2);
            end =         mCursor.getLong(3);
            @SuppressWarnings("unused")
			String location =    mCursor.getString(4);
        }catch (Exception e) {};         
        // The start and end longs are treated as epoch milliseconds by the locale date and time
        // formats.
        tv.setText(title + "    día " + df.format(start));
        tv2.setText("DÍA: " + df.format(start));
        tv3.setText("HORA INICIO: " + tf.format(start) + "H");
        tv4.setText("HORA FIN: " + tf.format(end) + "H");
        tv5.setText("ASUNTO: " + title);
        tv6.setText("CLIENTE: " + descripcion);
    }

    @Override
    protected void onDestroy()
    {
        mCursor.close();
        super.onDestroy();
    }
    
}
