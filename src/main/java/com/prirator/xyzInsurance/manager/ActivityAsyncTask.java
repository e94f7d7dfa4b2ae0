/*
 * Runs a job in three stages on Android's AsyncTask, each stage an optional callback held in a
 * field. The preparation callback runs in onPreExecute on the thread that calls execute, normally
 * the UI thread. The processing callback runs on the background thread. The after callback is
 * routed through the progress channel so that it also runs on the UI thread. Set the callbacks
 * before execute, because each stage reads its field only when it runs. The execute arguments are
 * ignored and the result is always an empty string.
 */
package com.prirator.xyzInsurance.manager;

import android.os.AsyncTask;

import com.prirator.xyzInsurance.interfaces.DataAfterInterface;
import com.prirator.xyzInsurance.interfaces.DataDealInterface;
import com.prirator.xyzInsurance.interfaces.DataPreInterface;

/**
 * activity异步加载
 *
 */
public class ActivityAsyncTask extends AsyncTask < Integer , Integer , String > 
{
	private DataPreInterface dataPreInter;// 数据前准备
	private DataDealInterface dataDealInter;// 数据处理方法
	private DataAfterInterface dataAfterInter;// 数据后处理

	@Override
	protected void onPreExecute()
	{
		if (dataPreInter != null)
		{
			dataPreInter.dataPre();
		}
	}

	@Override
	protected String doInBackground(Integer... params)
	{
		if(dataDealInter != null)
		{
			dataDealInter.dataDeal();
		}
		// Calling with no values still schedules onProgressUpdate on the UI thread, which is how
		// the after callback leaves the worker thread; onPostExecute does nothing.
		publishProgress();
		return "";
	}

	@Override
	protected void onProgressUpdate(Integer... progresses)
	{
		if(dataAfterInter != null)
		{
			dataAfterInter.dataAfter();
		}
	}

	@Override
	protected void onPostExecute(String result)
	{

	}

	public DataPreInterface getDataPreInter()
	{
		return dataPreInter;
	}

	public void setDataPreInter(DataPreInterface dataPreInter)
	{
		this.dataPreInter = dataPreInter;
	}

	public DataDealInterface getDataDealInter()
	{
		return dataDealInter;
	}

	public void setDataDealInter(DataDealInterface dataDealInter)
	{
		this.dataDealInter = dataDealInter;
	}

	public DataAfterInterface getDataAfterInter()
	{
		return dataAfterInter;
	}

	public void setDataAfterInter(DataAfterInterface dataAfterInter)
	{
		this.dataAfterInter = dataAfterInter;
	}

}
