/*
 * Keeps one shared subject holding a single list of registered observers and fans each
 * notification out to those implementing the matching sub-interface. Registering and unregistering
 * are synchronized; the notify methods and clearAllObservers are not, and they walk the live list
 * by index. One object implementing several observer interfaces receives every matching kind of
 * call. The list is created on the first registration and set to null by clearAllObservers, so
 * notifications do nothing until something registers again.
 */
package com.prirator.suitcase.business.observer;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.db.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class BaseSubject {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BaseSubject instance = null;
    /**
     * Null until the first registration and again after clearAllObservers; each notify method
     * treats null or empty as having nobody to call.
     */
    private List<BaseObserver> observers = null;

    private BaseSubject(){
    }
    public static BaseSubject getInstance() {
        if (instance == null)
            instance = new BaseSubject();
        return instance;
    }
    /**
     * contains uses equals, so registering the same observer twice keeps one entry and it is
     * notified once.
     */
    public synchronized void registerObserver(BaseObserver observer){
        if(observers == null){
            observers = new ArrayList<BaseObserver>();
        }
        if(!observers.contains(observer)){
            observers.add(observer);
        }
    }
    /**
     * Removing an observer that was never registered leaves the list unchanged.
     */
    public synchronized void unRegisterObserver(BaseObserver observer){
        if(observers!=null && observers.size()>0){
            observers.remove(observer);
        }
    }
    /**
     * The list is set to null, not just emptied, so the next registerObserver creates a fresh one.
     */
    public void clearAllObservers(){
        if(observers!=null){
            observers.clear();
            observers = null;
        }
    }

    /**
     * 通知评论数变化
     */
    public void notifyCommentNumChange(int linkId, int commentNum){
        if(observers!=null && observers.size()>0){
            // Observers not implementing CommentNumObserver are skipped, and linkId and commentNum
            // pass through unchanged.
            for (int i = 0 ; i<observers.size() ; i++){
                if(observers.get(i) instanceof CommentNumObserver){
                    ((CommentNumObserver) observers.get(i)).notifyCommentNumChange(linkId, commentNum);
                }
            }
        }
    }

    /**
     * 通知旅行线变化
     */
    public void notifyTravelChange(TravelAssistantItem item){
        if(observers!=null && observers.size()>0){
            for (int i = 0 ; i<observers.size() ; i++){
                if(observers.get(i) instanceof TravelObserver){
                    ((TravelObserver) observers.get(i)).notifyTravelLineChange(item);
                }
            }
        }
    }

    /**
     * 通知旅行日景点变化
     */
    public void notifyTravelViewSpotChange(DayAssistantItem item,int pos){
        if(observers!=null && observers.size()>0){
            for (int i = 0 ; i<observers.size() ; i++){
                // Goes to the same TravelObserver instances as notifyTravelChange but calls the
                // per-day callback with the item and its position.
                if(observers.get(i) instanceof TravelObserver){
                    ((TravelObserver) observers.get(i)).notifyTravelDayChange(item,pos);
                }
            }
        }
    }

    /**
     * 通知旅行日照片变化
     */
    public void notifyTravelPhotosChangeForUI(DayAssistantItem item,int pos){
        if(observers!=null && observers.size()>0){
            for (int i = 0 ; i<observers.size() ; i++){
                // Also targets TravelObserver, but calls the diary-photo callback, so implementers
                // must handle all three travel callbacks.
                if(observers.get(i) instanceof TravelObserver){
                    ((TravelObserver) observers.get(i)).notifyTravelDiaryPhotoChange(item,pos);
                }
            }
        }
    }
    /**
     * 通知旅记处理
     */
    public void notifyDairyHandle(String specailTag,TravelGalleryItem dairyItem){
        if(observers!=null && observers.size()>0){
            for (int i = 0 ; i<observers.size() ; i++){
                if(observers.get(i) instanceof DairyObserver){
                    ((DairyObserver) observers.get(i)).notifyDairyHandle(specailTag,dairyItem);
                }
            }
        }
    }

    /**
     * 通知未读系统消息数变化
     */
    public void notifyUnReadSystemMsgNumChange(int number){
        if(observers!=null && observers.size()>0){
            for (int i = 0 ; i<observers.size() ; i++){
                if(observers.get(i) instanceof SystemMsgUnreadNumObserver){
                    ((SystemMsgUnreadNumObserver) observers.get(i)).notifySystemMsgUnreadNumChange(number);
                }
            }
        }
    }
    /**
     * 通知用户登陆注销
     */
    public void notifyUserLoginOut(){
        if(observers!=null && observers.size()>0){
            for (int i = 0 ; i<observers.size() ; i++){
                // UserObserver implementers receive both this logout call and userInfoChange
                // below.
                if(observers.get(i) instanceof UserObserver){
                    ((UserObserver) observers.get(i)).loginOut();
                }
            }
        }
    }

    /**
     *  通知用户改变
     */
    public void notifyUserInfoChange(UserInfo userInfo){
        if(observers!=null && observers.size()>0){
            for (int i = 0 ; i<observers.size() ; i++){
                if(observers.get(i) instanceof UserObserver){
                    ((UserObserver) observers.get(i)).userInfoChange(userInfo);
                }
            }
        }
    }

    /**
     * 通知关注/取消关注状态变化
     */
    public void notifyCollectionUserStatusChange(String strUserId,int result){
        if(observers!=null && observers.size()>0){
            for (int i = 0 ; i<observers.size() ; i++){
                if(observers.get(i) instanceof CollectionUserStatusChangeObserver){
                    ((CollectionUserStatusChangeObserver) observers.get(i)).notifyCollectionUserStatusChange(strUserId,result);
                }
            }
        }
    }
    /**
     * 数据通知
     */
    public void notifyDataChange(String specailTag,Object dataObject){
        if(observers!=null && observers.size()>0){
            for (int i = 0 ; i<observers.size() ; i++){
                // Generic channel: the tag and an untyped object are passed as they are, so each
                // DataCommObserver must check the tag and cast the object itself.
                if(observers.get(i) instanceof DataCommObserver){
                    ((DataCommObserver) observers.get(i)).dataChange(specailTag,dataObject);
                }
            }
        }
    }
}
