/*
 * Runs one HTTP request off the main thread while a blocking progress dialog covers the screen,
 * then hands the raw response text to an OnTaskCompleted callback on the main thread. The
 * constructors store the parameters, the optional image list, the token and the request type.
 * execute must be given the URL as its first argument. onPreExecute shows the dialog,
 * doInBackground picks GET or POST through RemoteRequestResponseNew, and onPostExecute dismisses
 * the dialog and then either reports a server error or calls the callback.
 */
package com.bridator.vegidelivery.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.model.ResponseDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YourAsyncTask extends AsyncTask<String, Void, String> implements
		AppConstants {

	Context context;

	private OnTaskCompleted taskCompleted;

	List<? extends Map<String, String>> parameterList;

	Utilities utilities;
	AppSession appSession;

	String response = "";

	String token = "";
	String type = "";

	ProgressDialog mProgressDialog;

	/**
	 * Starts empty, so the POST path still gets a non-null image list when a constructor without
	 * images is used.
	 */
	ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();

	/**
	 * Leaves type as the empty string, so a task built with this constructor always sends a POST.
	 */
	public YourAsyncTask(Context context,
			OnTaskCompleted onTaskCompleted,
			List<? extends Map<String, String>> parameterlist, String token) {
		this.context = context;
		taskCompleted = onTaskCompleted;
		parameterList = parameterlist;
		utilities = Utilities.getInstance(context);
		appSession = new AppSession(context);
		this.token = token;
	}

	public YourAsyncTask(Context context,
			OnTaskCompleted onTaskCompleted,
			List<? extends Map<String, String>> parameterlist, String token,
			String type) {
		this.context = context;
		taskCompleted = onTaskCompleted;
		parameterList = parameterlist;
		this.type = type;
		utilities = Utilities.getInstance(context);
		appSession = new AppSession(context);
		this.token = token;
	}

	public YourAsyncTask(Context context,
			OnTaskCompleted onTaskCompleted,
			List<? extends Map<String, String>> parameterlist,
			ArrayList<HashMap<String, String>> imagelist, String token,
			String type) {
		this.context = context;
		taskCompleted = onTaskCompleted;
		parameterList = parameterlist;
		imageList = imagelist;
		utilities = Utilities.getInstance(context);
		appSession = new AppSession(context);
		this.token = token;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		// Shown before the request starts and not cancelable, so the user cannot interact until
		// onPostExecute dismisses it. The context must be able to host a dialog.
		mProgressDialog = ProgressDialog.show(context, null, null);
		mProgressDialog.setContentView(R.layout.progress_loader);
		mProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);

	}

	@Override
	protected String doInBackground(String... params) {

		// Stays null when the request throws, and onPostExecute turns that into the server-error
		// dialog.
		String responseText = null;
		ResponseDTO responseDTO = new ResponseDTO();

		try {
			RemoteRequestResponseNew requestResponse = new RemoteRequestResponseNew();

			// type "1" means a GET request, anything else a POST
			if (type.equals("1")) {
				// params[0] is the full URL passed to execute, and any further arguments are
				// ignored.
				responseText = requestResponse.doGetAndExecute(params[0],
						parameterList, token, "");
			} else {
				responseText = requestResponse.doPostAndExecute(params[0],
						parameterList, imageList, token, "");
			}
		}

		catch (Exception exception) {
			exception.printStackTrace();
		}
		return responseText;
	}

	@Override
	protected void onPostExecute(String response) {

		try {
			Log.i(this.getClass().getName(), "response " + response);

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// When the response is null, only the error dialog is shown and the callback is not
			// called.
			if (response == null) {
				utilities.dialogOK(context, context.getResources()
						.getString(R.string.Whoops), context.getResources()
						.getString(R.string.server_error), context
						.getString(R.string.ok), false);
			} else {
				taskCompleted.onTaskCompleted(response);
			}
			cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
