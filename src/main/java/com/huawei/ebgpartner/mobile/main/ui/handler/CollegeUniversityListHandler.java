/*
 * Loads a paged list of course entries through NetController.getCourselist for one college code,
 * level, filter string and name, and switches the list screen between its loading, empty, reload
 * and list layouts. The class is both the list's data loader and the response handler for its
 * three AsyncTasks, whose onPostExecute calls come back into resultAvailable or resultTopAvailable
 * on the UI thread. The first-page and top tasks reset universityPageNo to FIRST_PAGENO, and the
 * next-page task increments it. universityValues, universityMaxItems and universityPageNo are
 * shared by the tasks and the handlers. getValues must store the callback before getNext, refersh
 * or any result handler uses it.
 */
package com.huawei.ebgpartner.mobile.main.ui.handler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResponseHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataResult;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

public class CollegeUniversityListHandler implements AbstractDataLoaderHandler<BaseModelEntity>, AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>>
{

  /**
   * Page number of the last page requested. The background tasks write it off the UI thread.
   */
  private int universityPageNo;
  private String mName;
  private String mForStr;
  private String mLV;
  private String collegeCode;
  private View universityView;
  private boolean universityLoading;
  private NetController universityController = null;
  private ArrayList<BaseModelEntity> universityValues = new ArrayList<BaseModelEntity>();
  /**
   * Total item count reported by the server, with 0 meaning not yet known. getNext stops
   * requesting once universityValues reaches it.
   */
  private int universityMaxItems;
  /**
   * Set by getValues on the first load and replaced by getNext. Every result handler reports
   * through it.
   */
  private AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> universityCallback;

  public CollegeUniversityListHandler(Activity activity, View convertView, String code, String lv, String forStr, String name)
  {
    universityController = new NetController(activity);
    this.universityView = convertView;
    this.mLV = lv;
    this.mForStr = forStr;
    this.collegeCode = code;
    this.mName = name;
  }

  public ArrayList<BaseModelEntity> getValues()
  {
    return universityValues;
  }

  @Override
  public void resultTopAvailable(int status, AbstractDataResult<BaseModelEntity> topUniversityEntity)
  {
    if (status == REQUEST_SUCCESS)
    {
      universityValues.clear();
      universityCallback.clear();
      universityLoading = false;
      if (universityMaxItems == 0)
      {
        universityMaxItems = topUniversityEntity.maxItems;
      }
      if (topUniversityEntity.values == null)
      {

        universityCallback.showLoading(false);
      }
      else if (topUniversityEntity.values.size() == 0)
      {
        // The values were just cleared, so this sets the maximum to 0, which stops getNext from
        // paging.
        universityMaxItems = universityValues.size();
        universityCallback.showLoading(false);
      }

      else
      {
        universityValues.addAll(topUniversityEntity.values);
        universityCallback.refreshTop(topUniversityEntity.values);
      }
    }
    else if (status == REQUEST_FAILED)
    {
      universityCallback.refreshTop(null);
    }
  }

  @Override
  public void resultAvailable(int status, AbstractDataResult<BaseModelEntity> result)
  {
    if (status == REQUEST_SUCCESS)
    {
      universityLoading = false;
      if (universityMaxItems == 0)
      {
        universityMaxItems = result.maxItems;
      }

      if (result.values == null)
      {

        universityCallback.showLoading(false);
      }
      else if (result.values.size() == 0)
      {
        // An empty page clamps the maximum to what is already held. For example, with 40 items
        // held and a maximum of 55, the maximum becomes 40, so getNext's check 40 < 40 fails and
        // no more pages are requested.
        universityMaxItems = universityValues.size();
        universityCallback.showLoading(false);
      }
      else
      {
        universityValues.addAll(result.values);
        universityCallback.dataLoaded(result.values);
      }
    }
    else if (status == REQUEST_FIRST_SUCCESS)
    {
      // first page loaded; show the empty page when there are no items
      if (universityMaxItems < 1)
      {
        // FirstBackgroundTask has already stored the server's totalSize in universityMaxItems, so
        // a value below 1 here means the server reported no items and the empty layout replaces
        // the list.
        universityLoading = false;

        universityCallback.showLoading(false);
        universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
        universityView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        universityView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
        showEmptyLyt();
      }
      else
      {
        universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
        universityView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
        universityView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
        universityView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
        universityLoading = false;
        if (universityMaxItems == 0)
        {
          universityMaxItems = result.maxItems;
        }
        // A first page with a positive total but no values clamps the maximum to the current
        // count.
        if (result.values == null || result.values.size() == 0)
        {
          universityMaxItems = universityValues.size();
          universityCallback.showLoading(false);
        }
        else
        {
          universityValues.addAll(result.values);
          universityCallback.dataLoaded(result.values);
        }
      }

    }
    else if (status == REQUEST_FIRST_FAILED)
    {

      // First-load failure hides the spinner and shows the full-page reload panel. Its button
      // starts FirstBackgroundTask again, which restarts from FIRST_PAGENO.
      universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
      final View college_university_load = universityView.findViewById(R.id.lyt_default_list_reload);
      college_university_load.setVisibility(View.VISIBLE);
      Button btnReload = (Button) college_university_load.findViewById(R.id.btn_default_list_reload);
      btnReload.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
          college_university_load.setVisibility(View.GONE);

          new FirstBackgroundTask(CollegeUniversityListHandler.this).execute();
        }
      });
    }
    else if (status == REQUEST_FAILED)
    {
      // Next-page failure swaps the footer spinner for the callback's reloading view.
      // BackgroundTask already rolled universityPageNo back, so a retry requests the same page
      // again.
      universityCallback.showLoading(false);
      universityCallback.showReloading(true);

      Button btnReload = (Button) universityCallback.getReloadingView().findViewById(R.id.btn_reloading);
      btnReload.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          universityCallback.showLoading(true);
          universityCallback.showReloading(false);

          // BackgroundTask's doInBackground does not read this size argument; the page comes from
          // universityPageNo.
          new BackgroundTask(CollegeUniversityListHandler.this).execute(Integer.valueOf(universityValues.size()));
        }
      });

    }
  }

  /**
   * Shows the empty layout with the college no-data image and a fixed message. The caller hides
   * the other layouts.
   */
  public void showEmptyLyt()
  {
    universityView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.VISIBLE);
    ((ImageView) universityView.findViewById(R.id.iv_default_list_empty)).setImageResource(R.drawable.ico_college_no_data_new);
    ((TextView) universityView.findViewById(R.id.tv_default_list_empty)).setText("暂无搜索结果~");
  }

  @Override
  public int getMaxItems()
  {
    return universityMaxItems;
  }

  @Override
  public void getValues(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> universCallback)
  {
    if (universityValues.isEmpty())
    {
      if (universityView.findViewById(R.id.lyt_default_list_load) != null)
      {
        universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
      }
      if (universityView.findViewById(R.id.lyt_default_list_empty) != null)
      {
        universityView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
      }
      universityCallback = universCallback;
      universityCallback.showLoading(false);
      new FirstBackgroundTask(this).execute();
    }
    else
    {
      universCallback.dataLoaded(universityValues);
    }
  }

  @Override
  public void getNext(AbstractDataLoaderHandler.DataLoadedCallback<BaseModelEntity> callback)
  {
    // Pages only when at least one page is held and fewer items than the maximum are held. For
    // example, 20 held against 55 requests the next page, while 0 held does nothing, because the
    // first load goes through getValues. The spinner is shown on the previously stored callback
    // before the new one replaces it.
    if (universityValues.size() < universityMaxItems && universityValues.size() != 0)
    {
      universityCallback.showLoading(true);
      universityLoading = true;
      universityCallback = callback;
      new BackgroundTask(this).execute(universityValues.size());
    }
  }

  @Override
  public boolean isLoading()
  {
    return universityLoading;
  }

  /**
   * Clears all items and reloads from the first page behind the full-page loading layout. It needs
   * the callback stored by getValues.
   */
  public void refersh()
  {
    universityValues.clear();
    universityCallback.clear();
    universityView.findViewById(R.id.lyt_default_list_load).setVisibility(View.VISIBLE);
    universityView.findViewById(R.id.lyt_default_list_empty).setVisibility(View.GONE);
    universityView.findViewById(R.id.lyt_default_list_reload).setVisibility(View.GONE);
    universityCallback.showLoading(false);
    new FirstBackgroundTask(this).execute();
  }

  public void refreshTop(long timestamp)
  {
    new TopBackgroundTask(this).execute();
  }

  /**
   * Fetches the page after universityPageNo and reports REQUEST_SUCCESS or REQUEST_FAILED to
   * resultAvailable.
   */
  private class BackgroundTask extends AsyncTask<Integer, Void, AbstractDataResult<BaseModelEntity>>
  {
    private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> universityBottomHandler;

    private BackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler)
    {
      universityBottomHandler = responseHandler;
    }

    protected AbstractDataResult<BaseModelEntity> doInBackground(Integer... params)
    {
      try
      {
        // The counter is incremented before the request and decremented on any failure. For
        // example, with 3 held, page 4 is requested; if it fails the counter returns to 3, so the
        // next attempt asks for 4 again.
        universityPageNo++;
        NetResult ret = new NetResult();
        ret = universityController.getCourselist(universityPageNo, collegeCode, mLV, mForStr, mName);

        // Only a status of 2 is treated as a usable page.
        if (ret.status == 2)
        {
          ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
          AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
          // A totalSize below Integer.MAX_VALUE replaces the maximum; otherwise the previous
          // maximum is kept and passed on.
          if (ret.totalSize < Integer.MAX_VALUE)
          {
            universityMaxItems = ret.totalSize;
          }
          result.maxItems = universityMaxItems;
          result.values = values;
          return result;
        }
        else
        {
          universityPageNo--;
          return null;
        }

      }
      catch (Exception e)
      {

        // Any exception, including a failed cast of ret.data, is reported as a null result after
        // the rollback.
        universityPageNo--;
        return null;
      }
    }

    @Override
    protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
    {

      // A null result becomes REQUEST_FAILED, which shows the reloading footer.
      if (result == null)
      {
        universityBottomHandler.resultAvailable(REQUEST_FAILED, result);
      }
      else
      {
        universityBottomHandler.resultAvailable(REQUEST_SUCCESS, result);
      }

    }
  }

  /**
   * Loads the first page and reports REQUEST_FIRST_SUCCESS or REQUEST_FIRST_FAILED, which
   * resultAvailable uses to switch the full-page layouts.
   */
  private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseModelEntity>>
  {
    private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> universityFirstHandler;

    private FirstBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> responseHandler)
    {
      universityFirstHandler = responseHandler;
    }

    @Override
    protected AbstractDataResult<BaseModelEntity> doInBackground(Void... params)
    {
      try
      {
        // Restarting at FIRST_PAGENO lets later BackgroundTask runs continue from the first page.
        // The maximum is overwritten unconditionally from totalSize, unlike the next-page task.
        universityPageNo = FIRST_PAGENO;
        NetResult ret = new NetResult();
        ret = universityController.getCourselist(universityPageNo, collegeCode, mLV, mForStr, mName);

        if (ret.status == 2)
        {
          ArrayList<BaseModelEntity> values = new ArrayList<BaseModelEntity>();
          universityMaxItems = ret.totalSize;
          values = (ArrayList<BaseModelEntity>) ret.data;
          AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
          result.maxItems = universityMaxItems;
          result.values = values;
          return result;
        }
        else
        {
          return null;
        }

      }
      catch (Exception e)
      {

        return null;
      }
    }

    @Override
    protected void onPostExecute(AbstractDataResult<BaseModelEntity> result)
    {

      // A null result means the request did not return status 2 or threw an exception.
      if (result == null)
      {
        universityFirstHandler.resultAvailable(REQUEST_FIRST_FAILED, result);

      }
      else
      {
        universityFirstHandler.resultAvailable(REQUEST_FIRST_SUCCESS, result);
      }

    }
  }

  /**
   * Sends the same first-page request as FirstBackgroundTask but reports through
   * resultTopAvailable, which replaces the list instead of appending to it.
   */
  private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseModelEntity>>
  {

    private AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> universityTopHandler;

    private TopBackgroundTask(AbstractDataResponseHandler<AbstractDataResult<BaseModelEntity>> courseHandle)
    {
      universityTopHandler = courseHandle;
    }

    @Override
    protected AbstractDataResult<BaseModelEntity> doInBackground(Long... params)
    {
      try
      {

        // Resetting the counter here also resets it for any later next-page requests.
        universityPageNo = FIRST_PAGENO;
        NetResult ret = new NetResult();
        ret = universityController.getCourselist(universityPageNo, collegeCode, mLV, mForStr, mName);

        if (ret.status == 2)
        {
          universityMaxItems = ret.totalSize;
          ArrayList<BaseModelEntity> values = (ArrayList<BaseModelEntity>) ret.data;
          AbstractDataResult<BaseModelEntity> result = new AbstractDataResult<BaseModelEntity>();
          result.maxItems = universityMaxItems;
          result.values = values;
          return result;
        }
        else
        {
          return null;
        }
      }
      catch (Exception e)
      {

        return null;
      }
    }

    @Override
    protected void onPostExecute(AbstractDataResult<BaseModelEntity> courselist)
    {
      // Failure passes REQUEST_FAILED with a null result, so resultTopAvailable calls
      // refreshTop(null).
      if (courselist == null)
      {
        universityTopHandler.resultTopAvailable(REQUEST_FAILED, courselist);
      }
      else
      {
        universityTopHandler.resultTopAvailable(REQUEST_SUCCESS, courselist);
      }

    }
  }

}
