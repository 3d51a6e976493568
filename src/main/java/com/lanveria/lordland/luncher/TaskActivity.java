/*
 * Loads the task list on a worker thread through ThreadTask, then shows it once the worker is
 * done. onThreadRun merges each user task with its library entry, sorts the tasks and builds
 * display strings. onAfterUIRun then sets those strings as the list's adapter on the main thread.
 * The rows list and the failed flag are shared by the two callbacks: they are written on the
 * worker and read only after it finishes.
 */
package com.lanveria.lordland.luncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanveria.lordland.bean.HallTask;
import com.lanveria.lordland.bean.TaskUserInfo;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.UtilTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The player's tasks: the task library (PhpInfo.taskXML) joined with the user's tasks and their
 * progress (CmdSender_fb.getUserTasks), in HallTask's order; a row shows title, progress and award.
 */
public class TaskActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task);
		final ListView listView = (ListView) findViewById(R.id.listview);
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Not cancelable, so no cancel listener is attached to the loading bar.
		ThreadTask.start(this, getString(R.string.loading), false, new OnThreadTask() {
			final List<String> rows = new ArrayList<String>();
			boolean failed;

			@Override
			public void onThreadRun() {
				Map<String, HallTask> taskLibs = GameBaseActivity.resolveTasks();
				List<HallTask> tasks = GameBaseActivity.resolveUserTasks(new PHPPost());
				// A null user list means the request failed. rows stays empty, and onAfterUIRun
				// shows a toast but still sets the empty adapter.
				failed = tasks == null;
				if (failed) {
					return;
				}
				// Iterates over a copy so that tasks with no library entry can be removed from the
				// original list without a ConcurrentModificationException.
				for (HallTask task : new ArrayList<HallTask>(tasks)) {
					HallTask taskLib = taskLibs.get(task.id);
					if (taskLib == null) {
						tasks.remove(task);
						continue;
					}
					task.title = taskLib.title;
					task.achieve = taskLib.achieve;
					task.award = taskLib.award;
					task.category = taskLib.category;
					task.level = taskLib.level;
					task.type = taskLib.type;
					// Progress is looked up from the category, level and type copied just above,
					// so this line has to stay after those copies.
					task.schedule = TaskUserInfo.getSchedule(task.category, task.level, task.type);
				}
				// Sorts by HallTask's own natural order.
				Collections.sort(tasks);
				for (HallTask task : tasks) {
					// Progress is capped at the goal. With schedule 7, achieve 5 and award 100,
					// the row reads "title  5/5  +100".
					rows.add(task.title + "  " + Math.min(task.schedule, task.achieve) + "/" + task.achieve + "  +" + task.award);
				}
			}

			@Override
			public void onAfterUIRun() {
				if (failed) {
					UtilTool.showToast(R.string.requestfail_pleaseretry);
				}
				listView.setAdapter(new ArrayAdapter<String>(TaskActivity.this, R.layout.gold_item, rows));
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HallActivity.class));
		finish();
	}
}
