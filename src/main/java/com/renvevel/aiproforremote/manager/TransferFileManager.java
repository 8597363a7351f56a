/*
 * Queues file transfers and runs them one at a time. startFileTransferReal makes the head of
 * mTransferObjectList current and tells it to send its transfer command. transferCompletely,
 * transferFail and transferFailBusy each finish the current object, remove it from the queue and
 * from CommandSocket, then start the next one. When the queue is empty, control returns to
 * CommandControl.sendCommand.
 */
package com.renvevel.aiproforremote.manager;

import android.os.Handler;
import android.os.Message;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.fragment.PreviewFragment;
import com.renvevel.aiproforremote.transferobject.TransferObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransferFileManager {
	static final String TAG = "Aipro-TransferFileManager";

	void Logd(String msg) {
        Application.Logd(TAG, msg);
    }

	static final int START_TRANSFER_FILE = 0;

	public static Object lock = new Object();

	public static TransferFileManager mInstance;
	public List<TransferObject> mTransferObjectList;
	public TransferObject currentTransferObject;
	public TransferObject lastTimeTransferObject;

	public Handler mTransferHandler;

	
    static boolean mTipIsCover = true;
    

	private boolean transferState = false;
	
	
	public void resetTransferState()
	{
		transferState=false;
	}
	
	public boolean getTransferState()
	{		
		return  transferState;
		
	}

	/**
	 * Created lazily on the first call.
	 */
	public static TransferFileManager getInstance() {
		if(mInstance == null) {
			mInstance = new TransferFileManager();
		}
		return mInstance;
	}

	private TransferFileManager(){
		init();
	}

	public void init() {
		mTransferObjectList = new ArrayList<TransferObject>();
		// The no-argument Handler binds to the looper of the calling thread and throws if that
		// thread has none; calling init again replaces the queue and drops any queued objects.
		mTransferHandler = new TransferHandler();
	}


	public synchronized void addTranfserObject(TransferObject newTranObj) {
		mTransferObjectList.add(newTranObj);
	}

	/**
	 * 添加一个传输任务对象，并开始传输
	 * @param newTranObj
	 */
	public synchronized void addAndStartTranfserObject(TransferObject newTranObj) {
		mTransferObjectList.add(newTranObj);
		// If CommandControl is not busy, the queue head starts now; otherwise the new object sends
		// its command at once, and the head becomes current only when nothing was current.
		if(!CommandControl.getInstance().msgSending)
		{
			startFileTransfer();
		}
		else
		{
			newTranObj.sendTransferCommand();
			if(mTransferObjectList.size() >0 &&currentTransferObject ==null){
				currentTransferObject= mTransferObjectList.get(0);
			}
		}
		
	}



	/**
	 * isAddFront puts the object at index 0, so startFileTransferReal picks it next; the running
	 * transfer is not interrupted.
	 */
	public synchronized void addTranserObject(TransferObject newTranObj, boolean isAddFront) {
		if( isAddFront ) {
			//--add to head
			mTransferObjectList.add(0, newTranObj);
		} else {
			mTransferObjectList.add(newTranObj);
		}
	}

	public synchronized void startFileTransfer() {

		//---when in the current Handler thread  immediately process transfer !
		startFileTransferReal();
	}
	/**
	 * Throws NullPointerException when no transfer is current.
	 */
	public String getDownPath()
	{
		return currentTransferObject.getDownPath();	
	}

	public void startFileTransferReal() {
		Logd("-----------startFileTransferReal  is in------");
		// The head stays in the list while it runs, until a completion or failure callback removes
		// it.
		if( mTransferObjectList == null || mTransferObjectList.size() == 0 ) {
			CommandControl.getInstance().sendCommand();
		} else {
			currentTransferObject = mTransferObjectList.get(0);
			currentTransferObject.sendTransferCommand();
		}
	}

	public TransferObject getCurrentTransferObject() {
		return currentTransferObject;
	}

	/**
	 * Holding the same monitor as the add methods keeps completion, failure and a new transfer
	 * from changing the queue and the current object at once.
	 * Completion then starts the next queued transfer, so the queue drains one object at a time.
	 */
	public void transferCompletely() {
		try {
			synchronized (this) {
				if( currentTransferObject != null ) {
					currentTransferObject.transferSuccess();
	                // For names containing "txt", the registered handler is chosen by a name
	                // keyword: PICTURE_INDEX for photo, VIDEO_INDEX for share, EMERGENCY_INDEX for
	                // event. A missing handler is skipped.
	                if (currentTransferObject.getName().contains("txt")) {

						Map<Integer, Handler> manaHandlerMap = ManagerHandler.getManagerHandler().getMap();

						if (currentTransferObject.getName().contains("photo")) {
							Handler h = manaHandlerMap.get(PreviewFragment.PICTURE_INDEX);
							if (h != null)
								h.sendEmptyMessage(MessageName.LOAD_SUCCESS);
						} else if (currentTransferObject.getName().contains("share")) {
							Handler h = manaHandlerMap.get(PreviewFragment.VIDEO_INDEX);
							if (h != null)
								h.sendEmptyMessage(MessageName.LOAD_SUCCESS);
						} else if (currentTransferObject.getName().contains("event")) {
							Handler h = manaHandlerMap.get(PreviewFragment.EMERGENCY_INDEX);
							if (h != null)
								h.sendEmptyMessage(MessageName.LOAD_SUCCESS);
						}
					}
					// Removal is by object, so the finished transfer leaves the queue even if
					// another was inserted in front of it.
					mTransferObjectList.remove(currentTransferObject);
					lastTimeTransferObject = currentTransferObject;
					currentTransferObject = null;
					CommandSocket.getInstance().removeCommandObject();
					Logd("------------transferCompletely-----remove");
					startFileTransfer();
				}
			}
		}catch(Exception e)
		{ e.printStackTrace();}
	}

	public void transferFail() {
		synchronized (this) {
			// Failure clears transferState and logs in again before dropping the current object;
			// unlike completion, lastTimeTransferObject is not updated.
			transferState = false;
			Logd("150228 - 5 - transferState = " + transferState);
			CommandSocket.getInstance().LoginAgain();
			
			if (currentTransferObject != null) {
				currentTransferObject.transferFail();
				mTransferObjectList.remove(currentTransferObject);
				currentTransferObject = null;
				CommandSocket.getInstance().removeCommandObject();
			}
			startFileTransfer();
		}
	}
	
	
	/**
	 * Same sequence as transferFail, but the object is notified through transferFailBusy.
	 */
	public void transferFailBusy() {
		synchronized (this) {
			transferState = false;
			Logd("150228 - 6 - transferState = " + transferState);
			CommandSocket.getInstance().LoginAgain();
								
			if (currentTransferObject != null) {
				currentTransferObject.transferFailBusy();
				mTransferObjectList.remove(currentTransferObject);
				currentTransferObject = null;
				CommandSocket.getInstance().removeCommandObject();
			}
			startFileTransfer();
		}
	}
	
	
	public void breakLink()
	{
		transferState = false;		
		Logd("150228 - 7 - transferState = " + transferState);
	}

	/**
	 * START_TRANSFER_FILE runs startFileTransferReal on the handler's looper thread without taking
	 * the instance lock; other codes are ignored.
	 */
	private class TransferHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_TRANSFER_FILE:
				startFileTransferReal();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
