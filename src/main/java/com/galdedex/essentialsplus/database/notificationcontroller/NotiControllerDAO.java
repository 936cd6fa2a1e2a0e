/*
 * Declares the data operations on two tables: HiddenNotificationApp rows can be inserted, updated,
 * deleted, fetched by id or listed, and NotificationInfoEntity rows can be inserted, deleted or
 * listed.
 */
package com.galdedex.essentialsplus.database.notificationcontroller;

import androidx.lifecycle.LiveData;

import com.galdedex.essentialsplus.entity.notificationcontroller.HiddenNotificationApp;
import com.galdedex.essentialsplus.entity.notificationcontroller.NotificationInfoEntity;

import java.util.List;

public interface NotiControllerDAO {

    Long insertTask(HiddenNotificationApp hiddenNotificationApp);

    Long hideNotification(NotificationInfoEntity hiddenNotificationApp);

    void deleteTask(HiddenNotificationApp hiddenNotificationApp);

    void deletehiddenNotification(NotificationInfoEntity notificationInfoEntity);

    void updateTask(HiddenNotificationApp task);

    /**
     * Returns a LiveData whose query runs again each time the table changes, while
     * fetchAllAppsList runs its query once and returns the list directly.
     */
    LiveData<List<HiddenNotificationApp>> fetchAllTasks();


    List<HiddenNotificationApp> fetchAllAppsList();


    LiveData<HiddenNotificationApp> getTask(int taskId);

    List<NotificationInfoEntity> fetchAllHiddenNotifications();
}
