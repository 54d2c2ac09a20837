/*
 * Binds PO search results to order_polist_item rows and highlights the search keyword in the PO
 * number, contract number and project name. setData stores the results and the keyword, then
 * redraws. Each row shows a follow icon chosen by the follow flag and a status translated by
 * getPostatus. A tap on the icon calls OrderPoFollowListener.requestFollow with the row position.
 * The PO and contract numbers, project name, follow click and middle line are set only while a
 * keyword is present.
 */
package com.huawei.echannel.ui.adapter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.order.OrderPoInfoVo;
import com.huawei.echannel.ui.inter.OrderPoFollowListener;
import com.huawei.mjet.utility.StringUtils;

import java.util.List;

@SuppressLint("DefaultLocale")
public class OrderPoSearchAdapter extends BaseAdapter {
  private Context context;
  private List<OrderPoInfoVo> poList;
  /**
   * Shared field reassigned on every getView call to the holder of the row being bound.
   */
  private ViewHolder holder;
  private OrderPoFollowListener followListener;
  private String keyWord;
  /**
   * Scratch fields overwritten for each row bound; they hold the current row's PO and contract
   * numbers.
   */
  private String containPo;
  private String containContact;

  public OrderPoSearchAdapter(Context context,
      List<OrderPoInfoVo> poList,
      OrderPoFollowListener followListener) {
    this.context = context;
    this.poList = poList;
    this.followListener = followListener;
  }

  /**
   * The keyword stored here drives highlighting in every later getView call until the next
   * setData.
   */
  public void setData(List<OrderPoInfoVo> poList, String keyWord) {
    this.poList = poList;
    this.keyWord = keyWord;
    this.updateAdapter();
  }

  @Override
  public int getCount() {
    return poList.size();
  }

  @Override
  public OrderPoInfoVo getItem(int position) {
    return poList.get(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  public void updateAdapter() {
    this.notifyDataSetChanged();
  }


  @SuppressLint("DefaultLocale")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final int currPosition = position;

    OrderPoInfoVo currPoInfo = this.getItem(currPosition);

    if(null == convertView) {
      convertView = LayoutInflater.from(context).inflate(R.layout.order_polist_item, null);
      holder = new ViewHolder();

      holder.poStatus = (TextView) convertView.findViewById(R.id.poStatus);
      holder.poNO = (TextView) convertView.findViewById(R.id.poNO);
      holder.contactNo = (TextView) convertView.findViewById(R.id.contactNo);
      holder.projectName = (TextView) convertView.findViewById(R.id.projectName);
      holder.signDate = (TextView) convertView.findViewById(R.id.signDate);
      holder.followBtn = (ImageView) convertView.findViewById(R.id.followBtn);
      holder.middleLine=convertView.findViewById(R.id.middleLine);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Unlike the other flags in these adapters, the follow flag is compared case-sensitively, so
    // only "Y" shows the followed icon.
    if ("Y".equals(currPoInfo.getFollow_flag())) {
      holder.followBtn.setImageResource(R.drawable.icon_sc_gl);
    } else {
      holder.followBtn.setImageResource(R.drawable.icon_sc);
    }

    holder.poStatus.setText(getPostatus(currPoInfo.getPostatus()));

    holder.signDate.setText(currPoInfo.getSigndate());
    //    关键字字段高亮
    containPo = currPoInfo.getPono();
    // With a null keyword, none of the fields below are set in this call.
    if (keyWord != null) {
      // Lowercasing both sides makes the match case-insensitive, while the highlight is cut from
      // the original text so its case is kept.
      String lowPoKey = keyWord.toLowerCase();
      // The plain number is set first so that a row without a match still shows its text
      // unhighlighted.
      holder.poNO.setText(containPo);
      if (!StringUtils.isEmptyOrNull(containPo)) {
        String lowPo = containPo.toLowerCase();
        if (lowPo.contains(lowPoKey)) {
          // Only the first occurrence is highlighted; e.g. PO "AB12cd" with keyword "12C" matches
          // at index 2 for 3 characters, giving "AB", a red "12c", then "d".
          int startInx = lowPo.indexOf(lowPoKey);
          int middleIdx = keyWord.length();
          Spanned tmpSpan = formatGaoLiangStr(containPo, startInx, middleIdx);
          holder.poNO.setText(tmpSpan);
        }
      }

      // The contract number follows the same plain-then-highlight steps as the PO number.
      containContact = currPoInfo.getContractno();
      holder.contactNo.setText(containContact);
      if (!StringUtils.isEmptyOrNull(containContact)) {
        String lowContact = containContact.toLowerCase();
        if (lowContact.contains(lowPoKey)) {
          int startInx = lowContact.indexOf(lowPoKey);
          int middleIdx = keyWord.length();
          Spanned tmpSpan = formatGaoLiangStr(containContact, startInx, middleIdx);
          holder.contactNo.setText(tmpSpan);
        }
      }

      String proName = currPoInfo.getProjectname();
      // The project name is set in every branch, highlighted only when it is non-empty and
      // contains the keyword.
      if (!StringUtils.isEmptyOrNull(proName)) {
        if (proName.toLowerCase().contains(lowPoKey)) {
          int startInx = proName.toLowerCase().indexOf(lowPoKey);
          int middleIdx = keyWord.length();
          Spanned tmpSpan = formatGaoLiangStr(currPoInfo.getProjectname(), startInx, middleIdx);
          holder.projectName.setText(tmpSpan);
        } else {
          holder.projectName.setText(currPoInfo.getProjectname());
        }
      } else {
        holder.projectName.setText(currPoInfo.getProjectname());
      }

      holder.followBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Passes the fixed action "follow" together with the row position captured when the row
          // was bound.
          followListener.requestFollow(currPosition, "follow");
        }
      });

      // The middle line shows only when the raw status is non-empty.
      if (StringUtils.isEmptyOrNull(currPoInfo.getPostatus())) {
        holder.middleLine.setVisibility(View.GONE);
      } else {
        holder.middleLine.setVisibility(View.VISIBLE);
      }
    }// end keyword

    return convertView;
  }

  /**
   * Matches nine English status names case-insensitively to localized strings; any other value,
   * null included, is returned unchanged.
   */
  private String getPostatus(String status) {
    if ("ALL".equalsIgnoreCase(status)) {
      status = context.getResources().getString(R.string.all);
    } else if ("Under review".equalsIgnoreCase(status)) {
      status = context.getResources().getString(R.string.under_review);
    } else if ("PO processing".equalsIgnoreCase(status)) {
      status = context.getResources().getString(R.string.po_processing);
    } else if ("Manufacture".equalsIgnoreCase(status)) {
      status = context.getResources().getString(R.string.manufacture);
    } else if ("Ready for delivery".equalsIgnoreCase(status)) {
      status = context.getResources().getString(R.string.ready_for_delivery);
    } else if ("Partial delivery".equalsIgnoreCase(status)) {
      status = context.getResources().getString(R.string.partial_delivery);
    } else if ("In transit".equalsIgnoreCase(status)) {
      status = context.getResources().getString(R.string.in_transit);
    } else if ("Partial arrival".equalsIgnoreCase(status)) {
      status = context.getResources().getString(R.string.partial_arrival);
    } else if ("Completed arrival".equalsIgnoreCase(status)) {
      status = context.getResources().getString(R.string.completed_arrival);
    }
    return status;
  }

  /**
   * 内部类 移动构建单元类
   */
  private class ViewHolder {
    TextView poStatus;
    TextView poNO;
    TextView contactNo;
    TextView projectName;
    TextView signDate;
    ImageView  followBtn;
    ImageView  chatBtn;
    View middleLine;
  }

  /**
   * 将普通文本格式化成高亮文本
   */
  private Spanned formatGaoLiangStr(String fullStr, int startInx, int middleIdx) {

    return Html.fromHtml(fullStr.substring(0, startInx)
        + "<font color=#ef5350>"
        + fullStr.substring(startInx, startInx + middleIdx)
        + "</font>" + fullStr.substring(startInx + middleIdx, fullStr.length()));
  }
}
