/*
 * Shows the stored actions for one day in a list, colours each one by its type ("boob", "bottle"
 * or "bowl"), and shows per-type totals for that day in a bottom bar. The action bar opens a
 * calendar dialog to change the day and a settings dialog. Tapping a row opens a dialog that can
 * change the entry's time, send its time to PrintTime, or delete it. The methods share actionDate
 * and actionsList: every reload replaces actionsList and builds a new ActionsAdapter over it, so
 * the row positions the dialogs receive index the same list. Each reload also broadcasts a
 * home-screen widget update.
 */
package com.bradeza.dojenje;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.transitionseverywhere.Rotate;
import com.transitionseverywhere.TransitionManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressWarnings({"ExtractMethodRecommender", "deprecation"})
public class MainActivity extends AppCompatActivity {

	// counters
	private TextView tvDate;
	// Per-type totals for the day held in actionDate; setBottomCounterText fills them.
	private TextView tvBoobCount;
	private TextView tvBottleCount;
	private TextView tvBowlCount;

	// actionbar elements
	private ImageButton ibSettings;
	private ImageButton ibCalendar;
	// Made VISIBLE when the loaded list is empty, otherwise INVISIBLE, so it keeps its place in
	// the layout either way.
	private LinearLayout llNoData;

	private RecyclerView mRecyclerView;
	private ActionsAdapter mAdapter;

	// Entries of the shown day. Reloads assign a new list rather than filling this one, which is
	// why each reload also installs a new adapter.
	private List<MAction> actionsList = new ArrayList<>();
	// Day being shown, starting at now. Queries use only its yyyy-MM-dd part. showTimeChangeDialog
	// overwrites it with an entry's full date and time.
	private Date actionDate = new Date();

	private ViewGroup rlHolder;

	private DatabaseHandler mDatabaseHandler;
	private Bundle mState;
	private Tracker mTracker;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its fonts to every view this activity
		// inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_main);

		mDatabaseHandler = new DatabaseHandler(this);

		initActionBar();
		initBottomCounter();

		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		llNoData = (LinearLayout) findViewById(R.id.llNoData);
		// The database is queried by the day string alone, so every entry of that calendar day is
		// loaded whatever its time.
		actionsList = mDatabaseHandler.getActions(Utils.sqliteDateFormat.format(actionDate));
		Log.d("wawa", "actionsList size " + actionsList.size());
		if (actionsList.size() == 0) llNoData.setVisibility(View.VISIBLE); else llNoData.setVisibility(View.INVISIBLE);
		mAdapter = new ActionsAdapter(actionsList, this);

		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setAdapter(mAdapter);

		// Runs last, so the first-start dialog opens over a fully built screen.
		checkFirstStart();
	}

	private void initBottomCounter() {
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvBoobCount = (TextView) findViewById(R.id.tvBoobCount);
		tvBottleCount = (TextView) findViewById(R.id.tvBottleCount);
		tvBowlCount = (TextView) findViewById(R.id.tvBowlCount);
		RelativeLayout rlCounter = (RelativeLayout) findViewById(R.id.rlCounter);
		// Setting a listener, even a null one, marks the bar clickable, so taps on it are consumed
		// there and do not reach views behind it.
		rlCounter.setOnClickListener(null);

		setBottomCounterText();
	}

	// Runs three separate count queries with the same day key. Call it after any change to
	// actionDate or to the stored entries.
	private void setBottomCounterText() {
		tvDate.setText(Utils.dateFormatNameShort.format(actionDate));
		tvBoobCount.setText(String.valueOf(mDatabaseHandler.getBoobCount(Utils.sqliteDateFormat.format(actionDate))));
		tvBottleCount.setText(String.valueOf(mDatabaseHandler.getBottleCount(Utils.sqliteDateFormat.format(actionDate))));
		tvBowlCount.setText(String.valueOf(mDatabaseHandler.getBowlCount(Utils.sqliteDateFormat.format(actionDate))));
	}

	private void initActionBar() {
		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because it is handed to the action bar as its custom view
		// below.
		@SuppressLint("InflateParams") View mCustomView = mInflater.inflate(R.layout.actionbar_right, null);

		rlHolder = (ViewGroup) mCustomView.findViewById(R.id.rlHolder);
		ibCalendar = (ImageButton) mCustomView.findViewById(R.id.ibCalendar);
		ibSettings = (ImageButton) mCustomView.findViewById(R.id.ibSettings);

		ibCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Rotate transition = new Rotate();
				TransitionManager.beginDelayedTransition(rlHolder, transition);
				// The icon stays turned while the dialog is open; the dialog's Cancel and Confirm
				// buttons turn it back to 0.
				ibCalendar.setRotation(30);
				TransitionManager.endTransitions(rlHolder);
				showCalendar();
			}
		});

		ibSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Rotate transition = new Rotate();
				TransitionManager.beginDelayedTransition(rlHolder, transition);
				ibSettings.setRotation(70);
				TransitionManager.endTransitions(rlHolder);
				showSettings();
			}
		});

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(mCustomView);
	}

	private void showCalendar() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so only Cancel or Confirm can close it, and both reset the icon
		// rotation.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_calendar);
		final CalendarView cvMain = (CalendarView) dialog.findViewById(R.id.cvMain);
		Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
		Button btConfirm = (Button) dialog.findViewById(R.id.btConfirm);

		// set calendar boundaries
		Calendar calMin = Calendar.getInstance();
		Calendar calToday = Calendar.getInstance();
		Calendar calMax = Calendar.getInstance();
		// The oldest stored entry sets the lower bound: if it is on day D, the minimum becomes D
		// minus one day. The upper bound is today.
		MAction firstAction = mDatabaseHandler.getFirstAction();
		MAction lastAction = mDatabaseHandler.getLastAction();
		// Any exception here leaves the calendars at what they last held. If calMin is never set,
		// both bounds stay at now and the picker allows only today.
		try {
			calMin.setTime(Utils.sqliteFormat.parse(firstAction.getDatetime()));
			calMin.add(Calendar.DATE, -1);
			calMax.setTime(Utils.sqliteFormat.parse(lastAction.getDatetime()));
		} catch (Exception exp) {
		}

		try {
			cvMain.setMinimumDate(calMin);
			cvMain.setMaximumDate(calToday);
			// The library throws OutOfDateRangeException for a date outside the bounds. It is
			// swallowed so the dialog still opens.
			cvMain.setDate(actionDate); // current date as selection
		} catch (OutOfDateRangeException e) {
		}

		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Rotate transition = new Rotate();
				TransitionManager.beginDelayedTransition(rlHolder, transition);
				ibCalendar.setRotation(0);
				TransitionManager.endTransitions(rlHolder);
				dialog.dismiss();
			}
		});

		btConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Takes the first selected day as the new actionDate, which is then used only
				// through its day string.
				Calendar calSelect = cvMain.getSelectedDates().get(0);
				actionDate = calSelect.getTime();
				dialog.dismiss();

				Rotate transition = new Rotate();
				TransitionManager.beginDelayedTransition(rlHolder, transition);
				ibCalendar.setRotation(0);
				TransitionManager.endTransitions(rlHolder);
				showDate();
			}
		});

		// Applied after setContentView so the dialog spans the screen width.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	// Full reload for a new day: counters, list, empty-state view and widget. refreshActions does
	// the same minus the counters and empty-state view.
	private void showDate() {
		setBottomCounterText();
		actionsList.clear();
		actionsList = mDatabaseHandler.getActions(Utils.sqliteDateFormat.format(actionDate));
		mRecyclerView.setAdapter(new ActionsAdapter(actionsList, this));
		if (actionsList.size() == 0) llNoData.setVisibility(View.VISIBLE); else llNoData.setVisibility(View.INVISIBLE);
		updateWidget();
	}

	private void showSettings() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_settings);


		// settings

		final SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		Button btClose = (Button) dialog.findViewById(R.id.btClose);
		final CheckBox cbNotify = (CheckBox) dialog.findViewById(R.id.cbNotify);

		// The default true matches the value checkFirstStart stores on first run.
		if (mSharedPreferences.getBoolean("notifications", true)) {
			cbNotify.setChecked(true);
		} else {
			cbNotify.setChecked(false);
		}

		// settings [end]

		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// settings save

				if (cbNotify.isChecked()) {
					// Stored only when Close is pressed. The dialog is not cancelable, so Close is
					// the only way out and always saves the box's state.
					mSharedPreferences.edit().putBoolean("notifications", true).apply();
				} else {
					mSharedPreferences.edit().putBoolean("notifications", false).apply();
				}

				// settings save [end]

				dialog.dismiss();

				Rotate transition = new Rotate();
				TransitionManager.beginDelayedTransition(rlHolder, transition);
				ibSettings.setRotation(0);
				TransitionManager.endTransitions(rlHolder);
			}
		});

		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	private void checkFirstStart() {
		final SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The key's presence alone marks a later start; its stored value is never read here.
		if (!mSharedPreferences.contains("firststart")) {
			mSharedPreferences.edit().putBoolean("firststart", true).apply();
			mSharedPreferences.edit().putBoolean("notifications", true).apply();
			showFirstStartDialog();
		}
	}

	private void showFirstStartDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Cancelable, so back or an outside tap can close it as well as Close.
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_firststart);

		Button btClose = (Button) dialog.findViewById(R.id.btClose);

		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends a screen-view hit on every resume, not only on creation.
		mTracker = ((DojenjeApplication) getApplication()).getDefaultTracker();
		mTracker.setScreenName(MainActivity.class.getSimpleName());
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@SuppressLint("SimpleDateFormat")
	private class ActionsAdapter extends RecyclerView.Adapter<ActionsAdapter.MyViewHolder> {

		private List<MAction> actionList;
		private DatabaseHandler mDatabaseHandler;
		private Context mContext;

		public ActionsAdapter(List<MAction> actionList, Context mContext) {
			this.actionList = actionList;
			this.mContext = mContext;
			mDatabaseHandler = new DatabaseHandler(mContext);
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {
			public TextView tvDatetime;
			public ImageView ivAction;
			public LinearLayout llCard;

			public MyViewHolder(View view) {
				super(view);
				tvDatetime = (TextView) view.findViewById(R.id.tvDatetime);
				ivAction = (ImageView) view.findViewById(R.id.ivAction);
				llCard = (LinearLayout) view.findViewById(R.id.llCard);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The position indexes MainActivity.actionsList. That works only because
						// this adapter is always built over that same list.
						showClickDialog(getLayoutPosition());
					}
				});
			}
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.action_cardview, parent, false);

			return new MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(ActionsAdapter.MyViewHolder holder, int position) {
			MAction akcija = actionList.get(position);
			Date dPom;
			// On a parse failure the time text is simply not set for this row.
			try {
				dPom = Utils.sqliteFormat.parse(akcija.getDatetime());
				holder.tvDatetime.setText(Utils.minHourFormat.format(dPom));
			} catch (ParseException e) {
			}
			// A type other than these three leaves the card's colour and icon as the layout or a
			// recycled row left them.
			if (akcija.getAction().equals("boob")) {
				holder.llCard.setBackgroundColor(getResources().getColor(R.color.boob));
				holder.ivAction.setImageResource(R.drawable.boob);
			} else
			if (akcija.getAction().equals("bottle")) {
				holder.llCard.setBackgroundColor(getResources().getColor(R.color.bottle));
				holder.ivAction.setImageResource(R.drawable.bottle);
			} else
			if (akcija.getAction().equals("bowl")) {
				holder.llCard.setBackgroundColor(getResources().getColor(R.color.bowl));
				holder.ivAction.setImageResource(R.drawable.bowl);
			}
		}

		@Override
		public int getItemCount() {
			return actionList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	// Menu for one row. Every button closes this dialog before opening the next step, so only one
	// dialog is shown at a time.
	private void showClickDialog(final int pozicija) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_click);

		final TextView tvAction = (TextView) dialog.findViewById(R.id.tvAction);
		Button btChange = (Button) dialog.findViewById(R.id.btChange);
		Button btPrint = (Button) dialog.findViewById(R.id.btPrint);
		Button btErase = (Button) dialog.findViewById(R.id.btErase);
		Button btCancel = (Button) dialog.findViewById(R.id.btCancel);

		LinearLayout llHeader = (LinearLayout) dialog.findViewById(R.id.llHeader);
		ImageView ivHeader = (ImageView) dialog.findViewById(R.id.ivHeader);

		// print button
		if (getResources().getBoolean(R.bool.display)) {
			// The print button is only ever made visible here, when the boolean resource is true.
			// PrintTime checks the same flag before sending.
			btPrint.setVisibility(View.VISIBLE);
		}

		// select color
		MAction akcija = actionsList.get(pozicija);
		if (akcija.getAction().equals("boob")) {
			llHeader.setBackgroundColor(getResources().getColor(R.color.boob));
			ivHeader.setImageDrawable(getResources().getDrawable(R.drawable.boob));
		} else
		if (akcija.getAction().equals("bottle")) {
			llHeader.setBackgroundColor(getResources().getColor(R.color.bottle));
			ivHeader.setImageDrawable(getResources().getDrawable(R.drawable.bottle));
		} else
		if (akcija.getAction().equals("bowl")) {
			llHeader.setBackgroundColor(getResources().getColor(R.color.bowl));
			ivHeader.setImageDrawable(getResources().getDrawable(R.drawable.bowl));
		}

		// The button listeners are attached inside the try, so if the entry's datetime fails to
		// parse, the buttons do nothing.
		try {
			Date datum = Utils.sqliteFormat.parse(akcija.getDatetime());
			final String short_date = Utils.minHourFormat.format(datum);
			tvAction.setText(short_date);

			btChange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					showTimeChangeDialog(pozicija);
				}
			});

			btPrint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					printTime(short_date);
				}
			});

			btErase.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					showDeleteDialog(pozicija);
				}
			});

			btCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

		} catch (ParseException e) {
		}
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	// Uses actionDate as the working value. It is set to the entry's date and time, then only the
	// hour and minute are replaced, so the day and seconds are kept: 08:15:30 with 09:40 picked
	// becomes 09:40:30 on the same day.
	private void showTimeChangeDialog(final int pozicija) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_timechange);
		final TimePicker tpMain = (TimePicker) dialog.findViewById(R.id.tpMain);
		tpMain.setIs24HourView(true);
		Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
		Button btConfirm = (Button) dialog.findViewById(R.id.btConfirm);

		final MAction akcija = actionsList.get(pozicija);

		try {
			actionDate = Utils.sqliteFormat.parse(akcija.getDatetime());
			// The deprecated Date getters return local-time hour and minute, matching how the
			// format parsed the string.
			tpMain.setCurrentHour(actionDate.getHours());
			tpMain.setCurrentMinute(actionDate.getMinutes());
		} catch (ParseException e) {
			Log.d("wawa", e.toString());
		}

		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		btConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionDate.setHours(tpMain.getCurrentHour());
				actionDate.setMinutes(tpMain.getCurrentMinute());
				akcija.setDatetime(Utils.sqliteFormat.format(actionDate));

				// SAVE
				mDatabaseHandler.updateAction(akcija.getId(), akcija);
				dialog.dismiss();
				// Counters and the empty-state view are left alone: only the time of day changed,
				// so the day's counts and the list size stay the same.
				refreshActions(actionDate);
			}
		});

		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	// Both callbacks are empty, so the result of the print request is ignored either way.
	private void printTime(String sTime) {
		PrintTime mPrintTime = new PrintTime(this);
		mPrintTime.go(sTime, new PrintTime.VolleyCallback() {
			@Override
			public void onSuccess(JSONObject result) {
			}

			@Override
			public void onError(VolleyError volleyError) {
			}
		});
	}

	// Does not update the counters or the empty-state view. Callers that change counts call
	// setBottomCounterText and set the empty-state view themselves.
	private void refreshActions(Date currentDate) {
		// Only the date label of the bottom bar is updated; the totals keep their previous values.
		tvDate.setText(Utils.dateFormatNameShort.format(currentDate));
		actionsList.clear();
		actionsList = mDatabaseHandler.getActions(Utils.sqliteDateFormat.format(currentDate));
		mRecyclerView.setAdapter(new ActionsAdapter(actionsList, this));
		updateWidget();
	}

	private void updateWidget() {
		// update widget
		Intent refresh = new Intent(this, WidgetProviderSmall.class);
		refresh.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// you need to get ID's from AppWidgetManager and put as extra
		int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetProviderSmall.class));
		// The update action carries the ids of every placed instance of that widget, so all of
		// them refresh.
		refresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(refresh);
	}

	private void showDeleteDialog(int pozicija) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The entry is looked up by position now; the confirm listener keeps it, so the deletion
		// uses its id.
		final MAction akcija = actionsList.get(pozicija);
		try {
			// This local shadows the field. It holds the entry's date and time, so refreshActions
			// reloads the entry's own day, which is the day on screen.
			final Date actionDate = Utils.sqliteFormat.parse(akcija.getDatetime());
			builder.setTitle(Utils.minHourFormat.format(actionDate));
			builder.setMessage("Da li ste sigurni da želite da obrišete ovaj unos?");
			builder.setIcon(R.mipmap.ic_launcher);
			builder.setPositiveButton("Obriši", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(MainActivity.this, "obrisan " + akcija.getDatetime(), Toast.LENGTH_SHORT).show();
					mDatabaseHandler.deleteAction(akcija.getId());
					refreshActions(actionDate);
					// Needed after refreshActions because a deletion changes the totals and may
					// empty the list.
					setBottomCounterText();
					if (actionsList.size() == 0) llNoData.setVisibility(View.VISIBLE); else llNoData.setVisibility(View.INVISIBLE);
					dialog.dismiss();
				}
			});

			builder.setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (ParseException e) {
		}
	}
}
