/*
 * Routes named events from callers to handlers registered under a sender key, through one lazily
 * created shared instance. Subscriptions go into m_EventHandlers, where each key holds either a
 * single NFEventHandler or, for list subscriptions, a List of them. The static PushData and
 * PushDataList methods check that the sender key exists, fill a pooled NFEvent, dispatch it, then
 * clean and recycle it. The PushGet methods instead ask one handler for a return value and convert
 * it to the wanted type. Subscribe before pushing, because a push for an unknown sender only logs
 * a warning.
 */
package com.nf.notification;

import com.nf.event.NFEvent;
import com.nf.event.NFEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pool.ObjectPool;

import tools.AdLogger;

@Deprecated
public class NFNotification {

    /**
     * Created on the first getInstance call; onDestroy empties its map but keeps the object.
     */
    static NFNotification mInstance = null;
    /**
     * Each value is an NFEventHandler for plain subscriptions or a List<NFEventHandler> for list
     * subscriptions, and push and pushGetObject must cast it to match how it was stored.
     */
    private final Map<String, Object> m_EventHandlers = new HashMap<String, Object>() {
    };

    /**
     * 执行事件
     *
     * @param sender    发送者
     * @param eventName 事件名称
     */
    public static void PushData(String sender, String eventName) {
        // An unknown sender is only logged, so no event is taken from the pool; the trailing nulls
        // leave all four data slots empty.
        if (getInstance().m_EventHandlers.containsKey(sender))
            getInstance().pushData(sender, eventName, null, null, null, null, false);
        else
            AdLogger.w("nf_common_lib_notification", "PushData 0 not find ", sender, " type:", eventName);
    }

    /**
     * Dispatches in list mode, so it reaches every handler added through SubscribeList and skips
     * senders stored as a single handler.
     */
    public static void PushDataList(String sender, String eventName) {
        if (getInstance().m_EventHandlers.containsKey(sender))
            getInstance().pushData(sender, eventName, null, null, null, null, true);
        else
            AdLogger.w("nf_common_lib_notification", "PushData 0 not find ", sender, " type:", eventName);
    }

    /**
     * 执行事件，并返回参数
     *
     * @param sender    发送者
     * @param eventName 事件名称
     * @param eventData 事件参数
     * @return 事件Bool
     */
    public static boolean PushGetBool(String sender, String eventName, Object... eventData) {
        // A null result, including an unknown sender or a missing handler, becomes false; a
        // non-null result that is not a Boolean throws ClassCastException here.
        Object b = getInstance().pushGetObject(sender, eventName, eventData);
        if (b != null)
            return (Boolean) b;

        return false;
    }

    /**
     * 执行事件，并返回参数
     *
     * @param sender    发送者
     * @param eventName 事件名称
     * @param eventData 事件参数
     * @return 事件Int
     */
    public static int PushGetInt(String sender, String eventName, Object... eventData) {
        Object b = getInstance().pushGetObject(sender, eventName, eventData);
        if (b != null) {
            // Parses the result's text, so an Integer or a numeric String both work, e.g. "42"
            // gives 42; non-numeric text throws NumberFormatException.
            return Integer.parseInt(b.toString());
        }
        // A missing result gives 0, which callers cannot tell apart from a real zero.
        return 0;
    }

    /**
     * 执行事件，并返回参数
     *
     * @param sender    发送者
     * @param eventName 事件名称
     * @param eventData 事件参数
     * @return 事件Object
     */
    public static Object PushGetObject(String sender, String eventName, Object... eventData) {
        return getInstance().pushGetObject(sender, eventName, eventData);
    }

    /**
     * 执行事件，并返回参数
     *
     * @param sender    发送者
     * @param eventName 事件名称
     * @param eventData 事件参数
     * @return 事件String
     */
    public static String PushGetString(String sender, String eventName, Object... eventData) {
        return getInstance().pushGetString(sender, eventName, eventData);
    }

    /**
     * 订阅事件
     *
     * @param eventRegister  事件注册者
     * @param eventSubscribe 事件订阅者
     * @param strEvent       事件名称
     */
    public static void Subscribe(String eventRegister, Object eventSubscribe, String strEvent) {
        getInstance().subscribe(eventRegister, eventSubscribe, strEvent);
    }

    /**
     * Wraps the handler in a new List when the sender is new, or appends it to the existing list,
     * so several subscribers can share one sender.
     */
    public static void SubscribeList(String eventRegister, Object eventSubscribe, String eventName) {
        getInstance().subscribe(eventRegister, eventSubscribe, eventName, true);
    }

    /**
     * 取消订阅事件
     *
     * @param eventRegister 事件注册者
     */
    public static void Unsubscribe(String eventRegister) {
        // Removes the sender's whole entry, so every handler in a list goes at once.
        getInstance().unsubscribe(eventRegister);
    }

    /**
     * Later calls return the same object that the first call created.
     */
    public static NFNotification getInstance() {
        if (mInstance == null)
            mInstance = new NFNotification();

        return mInstance;
    }

    /**
     * Falls back to a new event when the pool yields nothing, as getNFEventNew does.
     */
    @Deprecated
    private NFEvent getNFEvent(String sender, String eventName, Object... eventData) {
        NFEvent nfEvent = null;
        try {
            nfEvent = ObjectPool.obtain(NFEvent.class);
            if (nfEvent == null) {
                nfEvent = new NFEvent(sender, eventName);
            }
            // Pooled and freshly made events both get the caller's sender, name and data through
            // reset; on an exception the event obtained so far, possibly null, is returned and
            // callers check for null.
            nfEvent.reset(sender, eventName, eventData);
        } catch (Exception e) {
            AdLogger.logException("NFNotification getNFEvent=", e);
        }
        return nfEvent;
    }

    /**
     * Fills in nothing, unlike getNFEvent; pushData sets the fields afterwards with resetData.
     */
    private NFEvent getNFEventNew(String sender, String eventName) {
        NFEvent nfEvent = null;
        try {
            nfEvent = ObjectPool.obtain(NFEvent.class);
            if (nfEvent == null) {
                nfEvent = new NFEvent(sender, eventName);
            }
        } catch (Exception e) {
            AdLogger.logException("NFNotification getNFEvent=", e);
        }
        return nfEvent;
    }

    /**
     * 执行事件
     *
     * @param nfEvent 通知事件
     */
    private void push(NFEvent nfEvent, boolean isList) {
        if (nfEvent == null)
            return;

        try {
            Object objEventHandler = m_EventHandlers.get(nfEvent.mEventName);
            if (!isList) {
                // In plain mode the stored value must be a single handler; a List stored under the
                // key fails this cast, and the exception is caught and logged below.
                NFEventHandler nfEventHandler = (NFEventHandler) objEventHandler;
                if (nfEventHandler != null)
                    nfEventHandler.handleEvent(nfEvent);
            } else {
                // In list mode a stored single handler is skipped; only List entries are walked,
                // in the order they were subscribed.
                if (objEventHandler instanceof List) {
                    List<NFEventHandler> listEventHandler = (List<NFEventHandler>) objEventHandler;
                    for (NFEventHandler handler : listEventHandler) {
                        handler.handleEvent(nfEvent);
                    }
                }
            }

        } catch (Exception e) {
            // A handler's exception stops delivery to the rest of the list and is only logged, so
            // push never throws to its caller.
            AdLogger.error("NFNotification push=" + e.toString());
        }
    }

    /**
     * With needNotice false the event only goes back to the pool. Cleaning and recycling come
     * after dispatch, so a handler must not keep the event once handleEvent returns.
     */
    private void pushData(NFEvent nfEvent, boolean needNotice, boolean isList) {
        if (needNotice) {
            push(nfEvent, isList);
        }
        nfEvent.clean();
        ObjectPool.recycle(nfEvent);
    }

    /**
     * Drops every subscription; the shared instance stays, so later Subscribe calls work on the
     * same object.
     */
    public void onDestroy() {
        m_EventHandlers.clear();
    }

    /**
     * 执行事件，并返回结果
     *
     * @param sender    发送者
     * @param eventName 事件名称
     * @param eventData 事件参数
     * @return 事件结果
     */
    @Deprecated
    public Object pushGetObject(String sender, String eventName, Object... eventData) {
        // Works only for plain subscriptions: a List stored under the key fails the cast to
        // NFEventHandler, and here that exception is not caught.
        if (m_EventHandlers.containsKey(sender)) {
            NFEvent nfEvent = getNFEvent(sender, eventName, eventData);
            if (nfEvent != null) {
                NFEventHandler nfEventHandler = (NFEventHandler) m_EventHandlers.get(nfEvent.mEventName);
                if (nfEventHandler != null)
                    return nfEventHandler.getHandleEvent(nfEvent);
            }
        }
        return null;
    }

    /**
     * 执行事件，并返回结果
     *
     * @param sender    发送者
     * @param eventName 事件名称
     * @param eventData 事件参数
     * @return 事件结果
     */
    public String pushGetString(String sender, String eventName, Object... eventData) {
        Object obj = pushGetObject(sender, eventName, eventData);
        if (obj != null)
            return obj.toString();

        // A missing result becomes an empty string, never null.
        return "";
    }

    /**
     * 订阅事件
     *
     * @param eventRegister  事件注册者
     * @param eventSubscribe 事件订阅者
     * @param strEvent       事件名称
     */
    public void subscribe(String eventRegister, Object eventSubscribe, String strEvent) {
        // Plain subscription: the first handler for a sender stays, and later plain calls for the
        // same sender are ignored.
        subscribe(eventRegister, eventSubscribe, strEvent, false);
    }

    /**
     * 取消订阅事件
     *
     * @param eventRegister 事件注册者
     */
    public void unsubscribe(String eventRegister) {
        m_EventHandlers.remove(eventRegister);
    }

    /**
     * Stores a prebuilt handler only when the sender has no entry yet; an existing single handler
     * or list is left as it is.
     */
    public void Subscribe(String strSender, NFEventHandler eventHandler) {
        if (!m_EventHandlers.containsKey(strSender)) {
            m_EventHandlers.put(strSender, eventHandler);
        }
    }

    public void subscribe(String strSender, Object objSubscriber, String strEvent, boolean isList) {

        // A new sender gets either the handler itself or a one-element list, depending on isList;
        // the shape chosen here decides which push mode can reach it.
        if (!m_EventHandlers.containsKey(strSender)) {
            Object objHandler = new NFEventHandler(objSubscriber, strEvent);
            if (isList) {
                List<NFEventHandler> listEventHandler = new ArrayList<>();
                listEventHandler.add((NFEventHandler) objHandler);
                objHandler = listEventHandler;
            }
            m_EventHandlers.put(strSender, objHandler);
        } else if (isList) {
            Object objEventHandler = m_EventHandlers.get(strSender);
            if (objEventHandler instanceof List) {
                List<NFEventHandler> listEventHandler = (List<NFEventHandler>) objEventHandler;
                listEventHandler.add(new NFEventHandler(objSubscriber, strEvent));
            }
        }
    }

    /**
     * The number in the warning counts the data arguments, here 1, running from 0 to 4 across the
     * overloads.
     */
    public static void PushData(String sender, String eventName, Object eventData) {
        if (getInstance().m_EventHandlers.containsKey(sender))
            getInstance().pushData(sender, eventName, eventData, null, null, null, false);
        else
            AdLogger.w("nf_common_lib_notification", "PushData 1 not find ", sender, " eventType:", eventName);
    }

    public static void PushDataList(String sender, String eventName, Object eventData) {
        if (getInstance().m_EventHandlers.containsKey(sender))
            getInstance().pushData(sender, eventName, eventData, null, null, null, true);
        else
            AdLogger.w("nf_common_lib_notification", "PushData 1 not find ", sender, " eventType:", eventName);
    }

    /**
     * Shared path for every static push: take a bare event, fill sender, name and up to four data
     * values with resetData, then dispatch and recycle it. If no event could be obtained, nothing
     * is dispatched.
     */
    private void pushData(String sender, String eventName, Object eventData, Object eventData1, Object eventData2,
                           Object eventData3, boolean isList) {
        NFEvent nfEvent = getNFEventNew(sender, eventName);
        if (nfEvent != null) {
            nfEvent.resetData(sender, eventName, eventData, eventData1, eventData2, eventData3);
            pushData(nfEvent, true, isList);
        }
    }

    public static void PushData(String sender, String eventName, Object eventData, Object eventData1) {
        if (getInstance().m_EventHandlers.containsKey(sender))
            getInstance().pushData(sender, eventName, eventData, eventData1, null, null, false);
        else
            AdLogger.w("nf_common_lib_notification", "PushData 2 not find ", sender, " eventType:", eventName);
    }

    public static void PushDataList(String sender, String eventName, Object eventData, Object eventData1) {
        if (getInstance().m_EventHandlers.containsKey(sender))
            getInstance().pushData(sender, eventName, eventData, eventData1, null, null, true);
        else
            AdLogger.w("nf_common_lib_notification", "PushData 2 not find ", sender, " eventType:", eventName);
    }

    public static void PushData(String sender, String eventName, Object eventData, Object eventData1, Object eventData2) {
        if (getInstance().m_EventHandlers.containsKey(sender))
            getInstance().pushData(sender, eventName, eventData, eventData1, eventData2, null, false);
        else
            AdLogger.w("nf_common_lib_notification", "PushData 3 not find ", sender, " eventType:", eventName);
    }

    public static void PushDataList(String sender, String eventName, Object eventData, Object eventData1, Object eventData2) {
        if (getInstance().m_EventHandlers.containsKey(sender))
            getInstance().pushData(sender, eventName, eventData, eventData1, eventData2, null, true);
        else
            AdLogger.w("nf_common_lib_notification", "PushData 3 not find ", sender, " eventType:", eventName);
    }

    public static void PushData(String sender, String eventName, Object eventData, Object eventData1, Object eventData2, Object eventData3) {
        if (getInstance().m_EventHandlers.containsKey(sender))
            getInstance().pushData(sender, eventName, eventData, eventData1, eventData2, eventData3, false);
        else
            AdLogger.w("nf_common_lib_notification", "PushData 4 not find ", sender, " eventType:", eventName);
    }

    public static void PushDataList(String sender, String eventName, Object eventData, Object eventData1, Object eventData2, Object eventData3) {
        if (getInstance().m_EventHandlers.containsKey(sender))
            getInstance().pushData(sender, eventName, eventData, eventData1, eventData2, eventData3, true);
        else
            AdLogger.w("nf_common_lib_notification", "PushData 4 not find ", sender, " eventType:", eventName);
    }
}
