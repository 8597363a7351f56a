/*
 * Keeps one shared FIFO queue of command strings and posts them to CommandSocket one at a time.
 * addCommand queues a command and calls sendCommand while nothing is in flight. dealCommand drops
 * the head and clears msgSending so the next post can happen. sendCommandLinkTimer arms a
 * ten-second timeout that discards a stalled head command matching the given id and random value,
 * then posts the next one. The static lock guards the queue and flag changes in addCommand,
 * dealCommand and the timeout task.
 */
package com.renvevel.aiproforremote.manager;

import android.util.Log;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class CommandControl {

	/**
	 * Holds the timer armed by sendCommandLinkTimer so that deleteCommandLinkTimer can cancel it.
	 */
	private Timer timerToLinkTimer; 
	public static final String KEY_MSG = "key_msg";
	public static final String KEY_RANDOM = "key_random";
	public static final String KEY_STRING = "key_string";
	public static final String KEY_STATUS = "key_isSend";
	
	private static final int NUM_ZERO = 0;
	
	public Semaphore semaphore = new Semaphore(1); 
	/**
	 * Set by sendCommand when it posts the head command, and cleared by dealCommand,
	 * resetMsgSending or the timeout. While it is true, new commands are only queued.
	 */
	public boolean msgSending = false;
	public static Object lock = new Object(); 

	public ArrayList<HashMap<String, Object>> commandList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Holder class: the instance is created when getInstance first touches this class, so JVM
	 * class initialization yields a single instance.
	 */
	static class CommandControlProduce
	{
		public static CommandControl instance = new CommandControl();
	}

	private CommandControl()
	{

	}

	public List<HashMap<String, Object>> getCommandList()
	{
		return commandList;

	}
	
	public void resetMsgSending()
	{
		msgSending = false;
	}
	
	public boolean getMsgSending()
	{
		return msgSending;
	}

	public static CommandControl getInstance()
	{

		return CommandControlProduce.instance;
	}

	public void Logd(String s)
	{
		Application.Logd(this.getClass().getCanonicalName(), s);
	}

	
	public void addCommand(int msg, String str)
	{	
	    synchronized(lock) //lock every as we begin
		{	
		Log.d("MYZ", "LHP CommandControl sendCommand : " +"msg = "+ msg+ " : "+ "command = "+ str + " : " + "commandList Size = " + commandList.size());
		if(!commandList.isEmpty())
        {
        	Log.d("MYZ", "after addCommand Logd but before add commandt to list " + commandList.get(0).get(KEY_STRING).toString());	
        }
		// Each entry is a map keyed by the KEY_ constants. HashMap equality compares these
		// entries, so contains matches a queued command with the same id and string whose status
		// is still false.
		HashMap<String, Object> command = new HashMap<String, Object>();
		command.put(KEY_MSG, msg);
		command.put(KEY_STRING, str);
		command.put(KEY_STATUS, false);
		// duplicates are skipped, except for these message ids which are always queued
		if(!commandList.contains(command)||AmbaJsonCommand.MSGID_AMBA_TAKE_PHOTO==msg||msg==AmbaJsonCommand.MSGID_AMBA_RECORD_STOP||msg==AmbaJsonCommand.MSGID_AMBA_STOP_VF)
		commandList.add(command);
		// Starts a send only when idle. Otherwise the command waits until the current head is
		// dealt with.
		if(!msgSending)
			sendCommand();
		}
	}
	
	/**
	 * 
	 * deal      Command removing.
	 */
	public void dealCommand()
	{
	    synchronized(lock) //lock every as we begin
		{		
	 	if (commandList.size() != NUM_ZERO)
	 	{
	 		// The head is the command just answered, so removing it makes the next entry the one
	 		// sendCommand will post.
	 		commandList.remove(0);
	 	}	
		
		resetMsgSending();
		}

	}
	
	/**
	 *  Posts the first queued command if no command is being sent.
	 */
	public synchronized void sendCommand()
	{
		Log.d("MYZ", "150328 -- sendCommand -- msgSending = " + msgSending + " commandList.isEmpty() = " + commandList.isEmpty() + " comandList's size = " + commandList.size());
		if(!msgSending && !commandList.isEmpty())
		{
			msgSending = true ;
		
			if (commandList.size() > NUM_ZERO) {
				// Only the head is posted. It stays in the list until dealCommand or the timeout
				// removes it.
				CommandSocket.getInstance().postCommand((String)commandList.get(0).get(KEY_STRING));
			}
		}
	}
	
	/**
	 *  set a timer
	 *  
	 */
	public void sendCommandLinkTimer(final int msgId, final double random)
	{
		Logd("150328 --sendCommandLinkTimer -- run  -- " + msgId +  ",  " + random);
		// MSGID_AMBA_GET_FILE and MSGID_AMBA_PUT_FILE get no timeout timer.
		if (msgId == AmbaJsonCommand.MSGID_AMBA_GET_FILE || msgId == AmbaJsonCommand.MSGID_AMBA_PUT_FILE){
			return;
		}	
		else
		{
			timerToLinkTimer = new Timer();

			// The task runs once, 1000 * 10 ms, that is ten seconds, after scheduling.
			timerToLinkTimer.schedule(new TimerTask(){

				@Override
				public void run() {
					Logd("150328 -- delectNotResponseCommandLinkTimer -- run  --" + msgId +  ",  " + random);
					if (commandList.size() != NUM_ZERO) 
					{
						Logd("150328 -- delectNotResponseCommandLinkTimer -- run 2  -- " + msgId+  ",  " + random);
						synchronized(lock) //lock every as we begin
						{
							Logd(commandList.get(0).toString());
							boolean isSend = (Boolean) commandList.get(0).get(KEY_STATUS);
							Double randomValue = (Double) commandList.get(0).get(KEY_RANDOM);
							// The head is dropped only if it is marked sent and carries the same
							// id and random value given when this timer was armed. A timer for a
							// command that has since been answered therefore leaves a newer head
							// alone.
							if ( isSend == true && ((Integer) commandList.get(0).get(KEY_MSG)).intValue() == msgId && randomValue.doubleValue() == random){
								commandList.remove(0);
								msgSending = false;
								deleteCommandLinkTimer();
								sendCommand();
							}
						}
					}
				}

			}, 1000 * 10);
		}
	}
	
	public void deleteCommandLinkTimer()
	{
		// The null check lets this run when no timer is armed. Clearing the field makes a second
		// call do nothing.
		if (timerToLinkTimer != null) 
		{
			timerToLinkTimer.cancel();       
			timerToLinkTimer = null;
		}	 					
	}
	
	
	
}
