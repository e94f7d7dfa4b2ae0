/*
 * Shows the user's travel-assistant entries in a list and handles the actions on each entry: open,
 * edit, choose a cover image, delete and share. Long-pressing an entry opens an action menu.
 * Choosing a cover starts an image picker through ImageGetPop, and onActivityResult writes the
 * chosen path back to the entry and to the TB_TravelAssistant table. Sharing first asks the server
 * for pending change counts and checks for local changes; if anything is unsynced, the handler
 * runs a SyncManager, and this fragment, as its ProgressListener, drives a progress dialog and on
 * completion reloads the list and opens the share screen. The items list is shared with the
 * adapter, so both reloads clear and refill it in place and then notify the adapter.
 */
package com.prirator.suitcase.business.travel.edittraveline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.network.request.TACountReq;
import com.prirator.suitcase.bean.network.response.TACountResp;
import com.prirator.suitcase.business.dialog.DialogWithOnlyText;
import com.prirator.suitcase.business.dialog.ProgressDialogLine;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.pub.pubcallback.DialogCallback;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.share.activity.GalleryShareActivity;
import com.prirator.suitcase.business.travel.adapter.DialogAdapter;
import com.prirator.suitcase.common.http.WHttp;
import com.prirator.suitcase.common.util.DeviceUtil;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.manager.TripHelperManager;
import com.prirator.suitcase.manager.sync.SyncManager;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.travelhelper.TripHelperSyncer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Needs an EditTravelLineActivity host, since the click, edit and delete handlers cast
 * getActivity() to it. The ValidFragment suppression covers the constructor that takes a list; the
 * empty constructor leaves items null.
 */
@SuppressLint("ValidFragment") public class TravelListFragment extends Fragment
        implements SyncManager.ProgressListener {
    ListView travelassistant_page_listview;
    TravelAssistantListAdapter adapter;
    /**
     * Same list instance that is handed to the adapter; it is changed in place, and the adapter
     * sees the changes after notifyDataSetChanged.
     */
    ArrayList<TravelAssistantItem> items;
    /**
     * Created when the cover option is picked and carries the chosen entry, which onActivityResult
     * reads back into item.
     */
    ImageGetPop imageGet;
    /**
     * Id of the entry being shared; syncComplete uses it to find the fresh copy of that entry
     * after reloading.
     */
    private int itemID;
    /**
     * Wait dialog shown while the sync-status request is pending.
     */
    ProgressDialog dialog;
    /**
     * Entry whose cover is being set, or, after a sync, the reloaded entry to share; null when the
     * reload did not find itemID.
     */
    TravelAssistantItem item;
    /**
     * Sync progress dialog; setProgress and setToast skip it while it is null.
     */
    ProgressDialogLine circle;
    /**
     * Travel line with commas replaced by "--", e.g. "A,B,C" becomes "A--B--C"; used as the share
     * title and inside the share text.
     */
    String route;
    /**
     * Any message starts a sync: it clears cancelSync and, only when no SyncManager is held,
     * creates one with this fragment as listener and calls sync(). A manager that already exists
     * is left as it is, so repeated messages do not start a second sync.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancelSync = false;
            if(syncManager != null) {
                return;
            }
            syncManager = new SyncManager(getActivity(), TravelListFragment.this);
            syncManager.sync();
        }
    };
    /**
     * Set when the user cancels the progress dialog; the next sync request is then delayed by 3
     * seconds, and the handler clears the flag when it runs.
     */
    private boolean cancelSync = false;
    private SyncManager syncManager = null; // 注意不要每次初始化,或者为空时才初始化
    /**
     * Reset to false in syncFailed and syncComplete; the checks there read the manager's own
     * isCheckSyncStatus instead of this field.
     */
    private boolean isCheckSyncStatus = false;

    public TravelListFragment() {
    }

    /**
     * Keeps the caller's list by reference, so the caller and this fragment work on one list.
     */
    public TravelListFragment(ArrayList<TravelAssistantItem> items) {
        this.items = items;
    }

    /**
     * Only inflates the layout; the list is wired in onActivityCreated, once the host activity can
     * find the view.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.travelassistant_page_travellist, container, false);
        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity rather than through the inflated view; this works because
        // the fragment's view is attached to the activity by this point.
        travelassistant_page_listview = (ListView) getActivity()
                .findViewById(R.id.travelassistant_page_listview);
        adapter = new TravelAssistantListAdapter(getActivity(), items, this);
        travelassistant_page_listview.setAdapter(adapter);
        // A long press opens the action menu for that entry; returning true consumes the event, so
        // a normal click does not also fire.
        travelassistant_page_listview
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                             int position, long id) {
                        showDialog(parent.getItemAtPosition(position));
                        return true;
                    }
                });

        // A plain tap passes the entry and its position to the host; position is used as an index
        // into items, so the adapter's rows must match items one to one.
        travelassistant_page_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                              long id) {
                ((EditTravelLineActivity) getActivity())
                        .onItemClick(items.get(position), position);
            }
        });
    }

    /**
     * Shows a three-entry menu for one entry: edit, set cover and delete. Position 0 asks the host
     * to open the edit fragment. Position 1 prepares an ImageGetPop that holds the entry, so the
     * picked image can be matched back in onActivityResult. Position 2 opens the delete
     * confirmation. The menu closes after any choice.
     */
    public void showDialog(final Object item ) {
        ListView listView = (ListView) LayoutInflater.from(getActivity())
                .inflate(R.layout.travelassistant_page_dialog_listview, null);
        ArrayList<String> list = new ArrayList<String>();
        list.add("编辑行程");
        list.add("设置封面");
        list.add("删除");
        listView.setAdapter(new DialogAdapter(getActivity(), 0, list));
        listView.setTag(item);
        // show() comes before window.setContentView below, since AlertDialog installs its own
        // content when it is first shown and would replace a view set earlier.
        final AlertDialog dlg = (new AlertDialog.Builder(getActivity())).create();
        dlg.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0) {
                    ((EditTravelLineActivity) getActivity())
                            .gotOCreateFragment(1, (TravelAssistantItem) item);
                } else if (position == 1) {
                    imageGet = new ImageGetPop(getActivity());
                    imageGet.setFolderName("travelassistant");
                    imageGet.setItem(item);
                } else {
                    // The cast selects the TravelAssistantItem overload, so this opens the delete
                    // confirmation rather than this menu again.
                    showDialog((TravelAssistantItem) item);
                }
                dlg.dismiss();
            }

        });
        Window window = dlg.getWindow();
        window.setContentView(listView);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width fixed at 265 dp, converted to pixels for the current screen density.
        lp.width = DpPxUtil.dip2px(getActivity(), 265);
        window.setAttributes(lp);

    }
    /**
     * Clamps the value to 0..100 before passing it on, e.g. 120 becomes 100 and -5 becomes 0; does
     * nothing while there is no progress dialog.
     */
    private void setProgress(int progress) {
        if (progress < 0)
            progress = 0;
        if (progress > 100)
            progress = 100;
        if (circle != null) {
            circle.setProgress(progress);
        }
    }
    /**
     * Decides whether an entry can be shared right away. Without a stored userId the user is sent
     * to MainPageActivity instead. Otherwise a count request carrying the user, the device code
     * and the trip-helper version goes to the server, and the reply decides between opening the
     * share screen and offering a sync first.
     */
    public void showShareView(final TravelAssistantItem item) {
        if(!SharedPreferenceUtil.containsKey("userId")){
            Intent intent=new Intent(getActivity(), MainPageActivity.class);
            intent.putExtra("turnTopager", "3");
            startActivity(intent);
            return;
        }
        TACountReq  req=new TACountReq();
        req.setUserId(SharedPreferenceUtil.getString("userId", ""));
        req.setDeviceNo(DeviceUtil.deviceCode(getActivity()));
        req.setVersion(TripHelperSyncer.getTripHelperAllVersion());

       // Each callback of this request closes the wait dialog before doing anything else.
       new WHttp<TACountResp>(){
            @Override
            public Class<TACountResp> getType() {
                return TACountResp.class;
            }

            @Override
            public void onError() {
                dialog.dismiss();
                Toast.makeText(getActivity(), "网络丢掉了", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TACountResp t) {
                // Any count above zero, e.g. [0, 3, 0], means the server holds changes that this
                // device has not fetched.
                List<Integer> list = t.getResponse().getTripHelperCountList();
                // true when the server still has unsynced trip helper data
                boolean serverHasChanges = false;
                for(Integer itm : list) {
                    if (itm > 0) {
                        serverHasChanges = true;
                        break;
                    }
                }
                dialog.dismiss();
                // Sharing directly needs all three conditions: no server changes, no local changes
                // and a non-empty serverId, since the share text is built from the entry's userId
                // and serverId.
                if(serverHasChanges == false && TripHelperSyncer.checkLocalHasChange() == false && item.serverId.length() != 0)  {
                    Intent intent = new Intent(getActivity(), GalleryShareActivity.class);
                    intent.putExtra("sharetitle", route);
                    intent.putExtra("text", "世界那么大，我已经在路上。快来观看我的《" + route
                            + "》之旅。#旅行箱#，陪你走！"
                            + "http://www.tripnotes.example/" + item.userId + "/notes/"
                            + item.serverId);
                    // The image is passed as a string naming a drawable, not as a file path.
                    intent.putExtra("imagePath", "R.drawable.about_us_page_xyz_icon");
                    intent.putExtra("travelassistantid", item.id);
                    startActivity(intent);
                } else {
                    // Offers a sync. The sync is started from this dialog's cancelClick callback,
                    // while sureClick does nothing.
                    new DialogWithOnlyText(getActivity(), "游记需要先同步才能分享哦!", "同步行程助手",
                            "取消", new DialogCallback() {
                        @Override
                        public void sureClick() {
                        }

                        @Override
                        public void cancelClick() {
                            // Any earlier progress dialog is closed before a new one replaces it.
                            if (circle != null) {
                                circle.dismiss();
                            }
                            circle = new ProgressDialogLine(getActivity(), new DialogCallback() {

                                @Override
                                public void sureClick() {
                                }

                                @Override
                                public void cancelClick() {
                                    cancelSync = true;
                                    if (syncManager != null) {
                                        syncManager.cancel();
                                    }
                                    syncManager = null;
                                }
                            });
                            setToast(getActivity().getString(
                                    R.string.account_page_title));
                            setProgress(0);
                            // After a user cancel, waits 3000 ms before starting again; otherwise
                            // starts at once.
                            if (cancelSync) {
                                handler.sendEmptyMessageDelayed(0, 3000);
                            } else {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(TACountResp t) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "检查同步失败", Toast.LENGTH_SHORT).show();
            }
        }.post(req);
       // The wait dialog, route and itemID are set after the request is posted; the callbacks and
       // syncComplete read them from these fields.
       dialog = new ProgressDialog(getActivity());
       dialog.show();
       route = item.travelline.replaceAll(",", "--");
       itemID = item.id;
    }
    /**
     * Asks the user to confirm deleting an entry with all its data. On confirm it removes the row
     * from the adapter and marks the entry deleted in storage. When the list becomes empty, it
     * makes the host go back and finish.
     */
    public void showDialog(final TravelAssistantItem item) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.travel_page_delete_member_dialog, null);
        final Dialog dlg = new Dialog(getActivity(), R.style.CustomDialog);
        dlg.show();

        View cancel = view.findViewById(R.id.travel_page_add_member_cancel);
        View confirm = view.findViewById(R.id.travel_page_add_member_sure);

        TextView text = (TextView) view.findViewById(R.id.delete_txt);
        text.setText("确定删除该行程的所有资料？");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.remove(item);
                // Logical delete keyed by the id as text, e.g. id 42 is passed as "42".
                TripHelperManager.logicDeleteTripHelper("" + item.id);
                if (adapter.getCount() == 0) {
                    ((EditTravelLineActivity) getActivity()).back();

                    ((EditTravelLineActivity) getActivity()).finish();
                }
                dlg.dismiss();
            }
        });

        // Same fixed 265 dp width as the action menu.
        Window window = dlg.getWindow();
        window.setContentView(view);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DpPxUtil.dip2px(getActivity(), 265);

        window.setAttributes(lp);
    }

    /**
     * Path of the image picked from the gallery or taken with the camera; reset to empty when no
     * bitmap can be loaded from it.
     */
    String imgpath = "";

    // 处理拍照返回的图片，根据返回的路径取得bitmap
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. The entry to update comes from imageGet, so cover
        // results rely on showDialog having set it. Request 1 reloads the list, 2 reads a gallery
        // Uri, PHOTO_PIC_SINGLE reads a path extra and CAMERA_PIC reads the path that ImageGetPop
        // recorded.
        if(resultCode == getActivity().RESULT_OK) {
            if(imageGet != null) {
                item = (TravelAssistantItem) imageGet.getItem();
            }
            if(requestCode == 1){
                TravelAssistantItem newitem = data.getParcelableExtra("list_detail_item");
                String dates = data.getStringExtra("account_to_daysis_update_dates");
                int pos  = data.getIntExtra("list_detail_pos", -1);
                // Reloads only when the returned dates extra is non-empty, and keeps the current
                // selection across the reload.
                if (!StringUtils.isNull(dates)) {

                    int selection = travelassistant_page_listview
                            .getSelectedItemPosition();
                    // 从数据库重新加载列表
                    ArrayList<Module> list = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).select(
                            "TB_TravelAssistant",
                            null,
                            null,
                            null,
                            "time desc", null,
                            TravelAssistantItem.class);
                    // Refills the shared list in place, newest first by the time column.
                    int size = list.size();
                    items.clear();
                    for (int i = 0; i < size; i++) {
                        items.add((TravelAssistantItem) list.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    travelassistant_page_listview.setSelection(selection);
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        Bitmap image = null;
                        // Resolves the Uri to a file path through the DATA column of the media
                        // store.
                        String[] proj = { MediaStore.Images.Media.DATA };
                        @SuppressWarnings("deprecation")
                        Cursor cursor = getActivity().managedQuery(uri, proj, null, null,
                                null);
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        imgpath = cursor.getString(column_index);

                        // When there is no file path, the image is decoded straight from the Uri
                        // and the Uri string is stored as the path; a read failure leaves the path
                        // empty and image null.
                        if (imgpath == null || "".equalsIgnoreCase(imgpath)) {
                            ContentResolver resolver = getActivity()
                                    .getContentResolver();
                            try {
                                image = MediaStore.Images.Media
                                        .getBitmap(resolver, uri);
                                imgpath = uri.toString();
                            } catch (FileNotFoundException e) {
                                imgpath = "";
                                e.printStackTrace();
                            } catch (IOException e) {
                                imgpath = "";
                                e.printStackTrace();
                            }
                        } else {
                            // A real path is made absolute and decoded at reduced size.
                            File f = new File(imgpath);
                            imgpath = f.getAbsolutePath();
                            image = getBitmapByPicFiles(imgpath);
                        }

                        // A failed decode ends handling with a message and leaves both the entry
                        // and the database unchanged.
                        if (image == null) {
                            imgpath = "";
                            Toast.makeText(
                                    getActivity(),
                                    "对不起，您选择的图片不存在，或因设备问题获取不到，请见谅。",
                                    Toast.LENGTH_LONG).show();

                            return;
                        }

                        // Updates the in-memory entry and its database row, setting imgPath and
                        // picstatus "2" on the row matched by id.
                        item.imgPath = imgpath;
                        adapter.notifyDataSetChanged();
                        ContentValues values = new ContentValues();
                        values.put("imgPath", imgpath);
                        values.put("picstatus", "2");
                        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).update("TB_TravelAssistant", values, "id=" + item.id, null);
                    }
                }
            } else if( requestCode == ImageGetPop.PHOTO_PIC_SINGLE) {
                if(data != null) {
                    // The single-image picker returns its path in the single_path extra; an empty
                    // path ends handling without a message.
                    String path = data.getStringExtra("single_path");
                    if(StringUtils.isNull(path)) {
                        return;
                    }
                    Bitmap image = null;

                    File f = new File(path);
                    path = f.getAbsolutePath();

                    image = getBitmapByPicFiles(path);

                    if (image == null) {
                        Toast.makeText(
                                getActivity(),
                                "对不起，您选择的图片不存在，或因设备问题获取不到，请见谅。",
                                Toast.LENGTH_LONG).show();

                        return;
                    }
                    // Same update as in the gallery branch, using the picker's path.
                    item.imgPath = path;
                    adapter.notifyDataSetChanged();
                    ContentValues values = new ContentValues();
                    values.put("imgPath", path);
                    values.put("picstatus", "2");
                    DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).update("TB_TravelAssistant", values, "id=" + item.id, null);

                }
            } else if (requestCode == ImageGetPop.CAMERA_PIC) { // 从相机包括压缩得来的摄像头图片，单独进行判断
                Environment.getExternalStorageState();
                // Reads the photo path that ImageGetPop stored for the camera shot and calls
                // refresh on ImageGetPop before decoding the photo.
                imgpath = imageGet.getImgpath();
                imageGet.refresh();
                Bitmap image = getBitmapByPicFiles(imgpath);
                // A null bitmap means the photo could not be loaded; the entry is then left as it
                // was.
                if(image != null) {
                    item.imgPath = imgpath;
                    adapter.notifyDataSetChanged();
                    ContentValues values = new ContentValues();
                    values.put("imgPath", imgpath);
                    values.put("picstatus", "2");
                    DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).update("TB_TravelAssistant", values, "id=" + item.id, null);
                } else {
                    Toast.makeText(getActivity(), "对不起，您的照片已丢失。", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public Bitmap rotateBitmap(Bitmap bitmap, String name) {
        ExifInterface exif = null;
        int rotationDegree = 0;

        try {
            exif = new ExifInterface(name);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exif != null) {
            switch (exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegree = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    // You can do nothing for this corrupt Exif Tag
                    break;
            }
        }

        if (rotationDegree != 0) {
            Matrix mtx = new Matrix();
            mtx.postRotate(rotationDegree);
            // createBitmap with the matrix returns a new bitmap; filter set to true smooths the
            // rotated pixels.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(),
                    bitmap.getHeight(), mtx, true);
        }

        return bitmap;
    }

    //获取bitmap
    public Bitmap getBitmapByPicFiles(String aPath) {
        // Decodes in two passes: first only the bounds, then the pixels, with inSampleSize taken
        // from the ratio of image pixels to screen pixels.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Bounds-only pass: fills outWidth and outHeight without allocating any pixels.
        opts.inJustDecodeBounds = true;
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        Bitmap bm = BitmapFactory.decodeFile(aPath, opts);
        /* 将分辨率降低后再放入内存 */
        // 缩放比为图片像素数与屏幕像素数之比
        int scaling = (opts.outHeight * opts.outWidth) / (screenWidth * screenHeight);
        // Integer division, e.g. a 4000x3000 image on a 1080x1920 screen gives 12,000,000 /
        // 2,073,600 = 5, so the sample size is 5; an image no larger than the screen gives 0 or 1
        // and is decoded at full size.
        if (scaling > 1) {
            opts.inSampleSize = scaling;
        } else {
            opts.inSampleSize = 1;
        }
        opts.inJustDecodeBounds = false;
        // The second pass returns the scaled bitmap, or null when the file cannot be decoded.
        bm = BitmapFactory.decodeFile(aPath, opts);
        return bm;
    }



    /**
     * Shows a message on the progress dialog; empty text, or no dialog, is ignored.
     */
    private void setToast(String toast) {
        if (circle != null && !StringUtils.isNull(toast)) {
            circle.setToast(toast);
        }
    }
    @Override public void syncStart(SyncManager syncManager) {
    }

    @Override
    public void syncProgressChanged(SyncManager syncManager, int progress, String curModuleName) {
        // Progress from a status check is not shown; only a real sync moves the dialog.
        if (syncManager.isCheckSyncStatus()) {
            return ;
        }
        if(curModuleName != null) {
            setToast(curModuleName);
        }
        setProgress(progress);
    }

    @Override public void syncChangeState(SyncManager syncManager, int oldState, int newState) {
    }

    /**
     * Both branches reset the flag and show the error. Only a failed real sync also drops the
     * manager and closes the progress dialog, so a failed status check keeps the current manager.
     */
    @Override public void syncFailed(SyncManager syncManager, String errorMsg) {
        if (syncManager.isCheckSyncStatus()) {
            isCheckSyncStatus = false;
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            isCheckSyncStatus = false;
            this.syncManager = null;
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            if (circle != null) {
                circle.dismiss();
            }
        }
    }

    /**
     * After a real sync, drops the manager and closes the progress dialog. In both cases the list
     * is reloaded from the database and the entry with itemID is looked up again. If it is found,
     * the share screen opens with the refreshed serverId; otherwise an alert says the entry does
     * not exist.
     */
    @Override public void syncComplete(SyncManager syncManager) {
        if (!syncManager.isCheckSyncStatus()) {
            isCheckSyncStatus = false;
            this.syncManager = null;
            if (circle != null) {
                circle.dismiss();
            }
        } else {
            isCheckSyncStatus = false;
        }
        ArrayList<Module> list = DBManagerWithUser
                .getInstance(DBManagerWithUser.TRAVELASSIS).select(
                        "TB_TravelAssistant",
                        null,
                        null,
                        null,
                        "time desc", null,
                        TravelAssistantItem.class);
        int size = list.size();
        items.clear();
        // Cleared first, so a deleted entry brings up the alert instead of sharing a stale copy.
        this.item = null;
        for (int i = 0; i < size; i++) {
            // This local variable shadows the field; the field is set only when the id matches.
            TravelAssistantItem item = (TravelAssistantItem) list.get(i);
            items.add(item);

            if (item.id == itemID) {
                this.item = item;
            }
        }
        adapter.notifyDataSetChanged();
        if(this.item != null) {
            //跳转到分享页面
            route = this.item.travelline.replaceAll(",", "--");
            itemID = this.item.id;
            Intent intent = new Intent(getActivity(), GalleryShareActivity.class);
            intent.putExtra("sharetitle", route);
            intent.putExtra("text", "世界那么大，我已经在路上。快来观看我的《" + route
                    + "》之旅。#旅行箱#，陪你走！"
                    + "http://www.tripnotes.example/" + this.item.userId + "/notes/"
                    + this.item.serverId);
            intent.putExtra("imagePath", "R.drawable.about_us_page_xyz_icon");
            intent.putExtra("travelassistantid", this.item.id);
            startActivity(intent);
        } else {
            showAlertDialog(getActivity());
        }
    }

    /**
     * The remaining callbacks take no action.
     */
    @Override public void syncLocked(SyncManager syncManager) {
    }

    @Override public void syncUnlocked(SyncManager syncManager, boolean needRecheck) {
    }

    @Override public void syncUserChanged(SyncManager syncManager) {
    }

    @Override public void syncCanceled(SyncManager syncManager) {
    }

    @Override public void syncCheckSyncStatusComplete(SyncManager syncManager,
                                                      SyncModuleType moduleType, boolean allowSync) {

    }

    /**
     * Static, so it needs only a Context. The button does nothing beyond closing the dialog, which
     * AlertDialog does on any button click.
     */
    public static void showAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("该行程助手不存在！");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }
}
