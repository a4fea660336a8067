package com.cmcc.aoe.session;

import com.cmcc.aoe.util.Log;

import java.util.Iterator;
import java.util.Vector;

/**
 * Message queue.
 */
public final class AoiMsgQueue {
  /**
   * Every locked method takes this vector's monitor; waitForMessage waits on it and enqueue wakes
   * it.
   */
  private Vector messages = new Vector();

  /**
   * Insert a message into queue.
   * @param message
   * @return
   */
  public final boolean enqueue(QueuedAoiMessage message) {
    // Capacity is fixed at 20. A full queue rejects the message and returns false instead of
    // blocking.
    synchronized (messages) {
      if (this.messages.size() >= 20)
        return false;

      boolean ret = messages.add(message);
      messages.notifyAll();
      return ret;
    }
  }

  /**
   * Remove a message from queue.
   * @param message
   * @return
   */
  public final boolean removeMessage(QueuedAoiMessage message){
	  synchronized (messages) {
		  return messages.remove(message);
	  }
  }
  /**
   * queue size.
   * @return
   */
  public final int size() {
    synchronized (messages) {
      return messages.size();
    }
  }

  /**
   * get queued messages as vector
   * @return
   */
  public final Vector getMessages(){
	   // Returns the backing vector itself, so callers that iterate it must lock it as the methods
	   // here do.
	   synchronized (messages) {
		   return messages;
	   }
  }
  
  /**
   * Wait for new message.
   * @throws InterruptedException
   */
  public final void waitForMessage() throws InterruptedException {
    // Returns on the next enqueue or on a spurious wakeup, so callers must check size or peek
    // again.
    synchronized (messages) {
      messages.wait();
    }
  }

  /**
   * Uses the same limit of 20 as enqueue.
   */
  public final boolean isFull() {
    if (this.size() >= 20)
      return true;
    else
      return false;
  }

  /**
   * Find message and remove it.
   * @param requestId
   * @return
   */
  public final boolean removeByRequestId(String requestId){
	  // Removes only the first message whose request id matches; entries without a request are
	  // skipped.
	  synchronized (messages) {
		for(int i=0;i<messages.size();i++){
			QueuedAoiMessage m = (QueuedAoiMessage) messages.get(i);
			if(m != null ){
				if((m.request != null) && (m.request.type.equals(requestId))){
					boolean removed = messages.remove(m);
					Log.w("AoiMsgQueue", " remove msg, now msg size:" + messages.size());
					return removed;
				}
			}
		}
		return false;
	}
  }
  
	/**
	 * Check whether a message with the given call id is queued.
	 * 
	 * @param callId
	 * @return
	 */
	public final boolean containsCallId(String callId) {
		synchronized (messages) {
			for (Iterator i = messages.iterator(); i.hasNext();) {
				QueuedAoiMessage m = (QueuedAoiMessage) i.next();
				if (m.request != null && m.request.appId.equals(callId)) {
					return true;
				}
			}
			return false;
		}
	}
  
  /**
   * Find message in queue by transaction id.
   * @param transId
   * @return
   */
  public final QueuedAoiMessage findByTransactionId(String transId) {
    synchronized (messages) {
      for (Iterator i = messages.iterator(); i.hasNext();) {
        QueuedAoiMessage m = (QueuedAoiMessage) i.next();
        if (m.transactionId != null && m.transactionId.equals(transId))
          return m;
      }
      return null;
    }
  }
  
  /**
   * Returns false on an empty queue, and also when the removed head was null.
   */
  public final boolean removeFirst(){
		  
	  	synchronized (messages) {
			if (messages.size() > 0) {
				Object obj = messages.remove(0);
				if (null != obj) {
					return true;
				}else {
					return false;
				}
			}else{
				return false;
			}
		}
  }

  /**
   * Returns the head without removing it, or null when the queue is empty.
   */
  public final QueuedAoiMessage peek(){
	  synchronized (messages) {
		  if(messages.size() > 0){
			  return (QueuedAoiMessage) messages.firstElement();
		  }else {
			return null;
		}
	}
  } 
  
  public final boolean removeByTransactionId(String transID) {
	synchronized (messages) {
		for (int i = 0; i < messages.size(); i++) {
			QueuedAoiMessage m = (QueuedAoiMessage) messages.get(i);
			if (m.transactionId != null && m.transactionId.equals(transID)) {
				return messages.remove(m);
			}
		}
		return false;
	}
}
}
