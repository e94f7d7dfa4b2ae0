/*
 * Checks a chosen set of runtime permission groups and, when any are missing, shows a dialog
 * listing them before asking the system for them. The constructor fixes the types and builds the
 * type-to-permission map. showPermissionTipDialog then runs checkPermission, which rebuilds the
 * tip text as a side effect, so it must run before the dialog reads that text. A denial leads to a
 * second dialog that offers the settings screen or another request. The outcome reaches the
 * optional TipPermissionListener through onSuccess or onFailed.
 */
package com.prirator.xyzInsurance.utils;

import android.content.Context;

import com.prirator.xyzInsurance.views.PermissionDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionTip {
    private PermissionDialog permissionTipDialog;
    private TipPermissionListener tipPermissionListener;

    /**
     * Filled once by initPermissionMap; each PermissionType maps to the permission strings it
     * stands for.
     */
    private Map<PermissionType,String[]> mPermissionMap=new HashMap<>(4);
    private String mTipContent="旅行箱需要获取以下权限才能使用该功能\n\n";

    private Context mContext;

    private PermissionType[] mPermissionTypes;

    public PermissionTip(Context context,PermissionType... permissionTypes){
        mContext=context;
        mPermissionTypes=permissionTypes;
        initPermissionMap();
    }

    public void showPermissionTipDialog() {
        List<String[]> missingPermissions=checkPermission(mPermissionTypes);
        // With nothing missing, the listener hears onSuccess at once and no dialog appears.
        if (missingPermissions==null||missingPermissions.size()<=0) {
            if(tipPermissionListener!=null) tipPermissionListener.onSuccess();
            return;
        }

        permissionTipDialog = new PermissionDialog(mContext);
        permissionTipDialog.setContent(mTipContent);
        permissionTipDialog.setOkText("我知道了");
        permissionTipDialog.setListenter(new PermissionDialog.onPermissionDialogListenter() {
            @Override
            public void onOk() {
                permissionTipDialog.dismiss();
                permissionTipDialog=null;
                // The missing groups are flattened into one array so a single request covers them
                // all, for example the camera and storage groups together.
                List<String> permissionList=new ArrayList<>();
                for(String[] permissions : missingPermissions) {
                    permissionList.addAll(Arrays.asList(permissions));
                }
                String[] missingPermissionsFlat=permissionList.toArray(new String[0]);
                applicationPermissions(missingPermissionsFlat);
            }

            @Override
            public void onCancle() {

            }
        });
        permissionTipDialog.show();
    }

    /**
     * Because permissions is a String[], Java binds this call to the String... overload of
     * PermissionUtils.
     */
    private void applicationPermissions(final String[] permissions) {
        PermissionUtils.applicationPermissions(mContext, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                if (tipPermissionListener!=null) tipPermissionListener.onSuccess();
            }

            @Override
            public void onFailed(Context context) {
                permissionTipDialog = new PermissionDialog(mContext);
                permissionTipDialog.setContent("未获取您的权限，该功能无法正常使用。您可点击“设置”开启权限。");
                permissionTipDialog.setOkText("设置");
                permissionTipDialog.setCancleText("取消");
                permissionTipDialog.setListenter(new PermissionDialog.onPermissionDialogListenter(){
                    @Override
                    public void onOk() {
                        // If the user chose never to be asked again, only the settings screen can
                        // grant the permission, so it is opened; otherwise the request is
                        // repeated, which may bring this dialog back.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            AndPermission.with(mContext)
                                    .runtime()
                                    .setting()
                                    .start(0);
                        } else {
                            applicationPermissions(permissions);
                        }
                        permissionTipDialog.dismiss();
                        permissionTipDialog=null;
                    }

                    @Override
                    public void onCancle() {
                        if(tipPermissionListener!=null) {
                            permissionTipDialog.dismiss();
                            permissionTipDialog=null;
                            tipPermissionListener.onFailed();
                        }
                    }
                });
                permissionTipDialog.show();
            }
        },permissions);
    }

    private List<String[]> checkPermission(PermissionType... permissionTypes) {
        List<String[]> needRequestPermissionList=new ArrayList<>(4);
        // Reset first so repeated calls do not pile up earlier lists.
        mTipContent="旅行箱需要获取以下权限才能使用该功能\n\n";
        int index=1;
        for (PermissionType permissionType : permissionTypes) {
            if (!AndPermission.hasPermissions(mContext,mPermissionMap.get(permissionType))) {
                mTipContent+=index+"、"+permissionType.getDesc()+"\n";
                index++;
                needRequestPermissionList.add(mPermissionMap.get(permissionType));
            }
        }
        mTipContent+="\n如果您已授权过将直接使用该功能";
        return needRequestPermissionList;
    }

    private void initPermissionMap() {
        mPermissionMap.put(PermissionType.CALENDAR, Permission.Group.CALENDAR);
        mPermissionMap.put(PermissionType.CAMERA, Permission.Group.CAMERA);
        mPermissionMap.put(PermissionType.CONTACTS, Permission.Group.CONTACTS);
        mPermissionMap.put(PermissionType.LOCATION, Permission.Group.LOCATION);
        mPermissionMap.put(PermissionType.MICROPHONE, Permission.Group.MICROPHONE);
        // The phone type asks only for READ_PHONE_STATE rather than the library's whole phone
        // group.
        mPermissionMap.put(PermissionType.PHONE, new String[]{"android.permission.READ_PHONE_STATE"});
        mPermissionMap.put(PermissionType.SENSORS, Permission.Group.SENSORS);
        mPermissionMap.put(PermissionType.SMS, Permission.Group.SMS);
        mPermissionMap.put(PermissionType.STORAGE, Permission.Group.STORAGE);
    }

    /**
     * Returns this so the listener can be chained onto the constructor before
     * showPermissionTipDialog.
     */
    public PermissionTip setTipPermissionListener(TipPermissionListener tipPermissionListener) {
        this.tipPermissionListener = tipPermissionListener;
        return this;
    }

    public interface TipPermissionListener {

        void onSuccess();

        void onFailed();
    }
}
