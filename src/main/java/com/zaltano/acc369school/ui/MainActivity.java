/*
 * Main screen built on a FragmentTabHost whose tabs depend on the user type: type "is" gets three
 * tabs, every other type gets five. initParams fills three parallel arrays of fragment class,
 * title and icon, and initView adds one tab per index from them. A second back press within two
 * seconds clears the session and leaves.
 */
package com.zaltano.acc369school.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import app.nav.UserSession;
import app.prefs.UserManager;

import app.util.EventBusManager;

import app.cache.DataCleaner;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.exam.ExamCertFragment;
import com.zaltano.acc369school.ui.exam.ExamFragment;
import com.zaltano.acc369school.ui.exam.JobFragment;
import com.zaltano.acc369school.ui.exam.QuestionsFragment;
import com.zaltano.acc369school.ui.user.MeFragment;

public class MainActivity extends CheckVersionActivity {

	protected FragmentTabHost tabHost;
	private Class tabClasses[];
	private String tabTitles[];
	private int tabIcons[];
	private long lastBackTime = -1;
	private static final long EXIT_INTERVAL = 2000;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initParams() {
		// The data cache is cleared before the parent's initParams and before the tab arrays are
		// built.
		DataCleaner.getInstance().clearAll();
		super.initParams();

		// The three arrays must keep the same length and order, because initView and createTabView
		// read all of them with one index.
		if ("is".equals(UserManager.getInstance().getUserType())) {
			tabClasses = new Class[] { JobFragment.class, ExamFragment.class,
					MeFragment.class };
			tabTitles = new String[] { getResources().getString(R.string._task),
					getResources().getString(R.string._exam),
					getResources().getString(R.string._mine) };
			tabIcons = new int[] {
					R.drawable.selector_bottom_tab_class_task,
					R.drawable.selector_bottom_tab_exam,
					R.drawable.selector_bottom_tab_mine };
		} else {
			tabClasses = new Class[] { JobFragment.class, ExamFragment.class,
					QuestionsFragment.class, ExamCertFragment.class,
					MeFragment.class };
			tabTitles = new String[] { getResources().getString(R.string._task),
					getResources().getString(R.string._exam),
					getResources().getString(R.string._exercise),
					getResources().getString(R.string._exam_cert),
					getResources().getString(R.string._mine) };
			tabIcons = new int[] {
					R.drawable.selector_bottom_tab_class_task,
					R.drawable.selector_bottom_tab_exam,
					R.drawable.selector_bottom_tab_questions,
					R.drawable.selector_bottom_tab_exam_cert,
					R.drawable.selector_bottom_tab_mine };
		}
	}

	@Override
	protected void initView() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		tabHost.getTabWidget().setDividerDrawable(R.color.transparent);
		for (int i = 0; i < tabClasses.length; i++) {
			// Each tab's title also serves as its tag, and its indicator view comes from
			// createTabView for the same index.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i])
					.setIndicator(createTabView(i));
			tabHost.addTab(tabSpec, tabClasses[i], null);
		}
		// remove stupid blue line
		tabHost.getTabWidget().setStripEnabled(false);
	}

	@Override
	protected void setViewInfo() {

	}

	@Override
	protected void setData() {
		super.setData();
	}

	private View createTabView(int index) {
		// Inflated without a parent; the tab widget attaches it as the tab's indicator.
		View view = LayoutInflater.from(this).inflate(R.layout.view_tab_item,
				null);
		TextView textView = (TextView) view.findViewById(R.id.tv_tab_item);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_tab_item);
		textView.setText(tabTitles[index]);
		imageView.setImageResource(tabIcons[index]);
		return view;
	}

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// lastBackTime starts at -1, so the first press always shows the toast. For example, a
		// press at 10000 ms followed by one at 11500 ms exits, while a second press at 12500 ms
		// shows the toast again and restarts the window.
		if ((currentTime - lastBackTime) >= EXIT_INTERVAL) {
			lastBackTime = currentTime;
			Toast.makeText(getApplicationContext(), R.string.exit_acc369_school, Toast.LENGTH_SHORT).show();
		} else {
			// Releasing the event bus and clearing the session before the default back handling
			// ends the login session on exit.
			EventBusManager.getInstance().release();
			UserSession.clearData();
			super.onBackPressed();
		}
	}

}
