/*
 * Keeps one shared registry that maps each source identity to a transport and the single listener
 * receiving its events. Callers get the shared instance from getInstance and call requestSource to
 * create and start a transport, or to attach to one already running. They then issue channel,
 * lock, remote, video-mode, audio and talk requests through the registry, and call removeSource to
 * close the transport. Lookups go through searchWrap, and the channel, lock, remote-control and
 * video-mode requests also confirm that the caller is the registered listener. Transport events
 * come back through the EyeSourceTransCallBack methods, which find the wrapper by identity and
 * forward each event to its listener.
 */
package com.sydefen.comm;

import com.dorberio.adapter.EyeFrameData;
import com.sydefen.comm.EyeSourceTrans.EyeSourceTransCallBack;
import com.sydefen.comm.EyeSourceTrans.TransState;
import com.video.h264.EyeProtocolParser.StreamDataFormat;

import java.util.Vector;

public class EyeSourceMgr implements EyeSourceTransCallBack{
	/**
	 * Registered wrappers, at most one per identity as compared by isSameIdent, because addWrap
	 * refuses an identity that is already present.
	 */
	private Vector<TransWrap> mTransSet = null;
	/**
	 * Created on the first getInstance call; every later call returns the same object.
	 */
	private static EyeSourceMgr mInstance = null;
	private EyeSourceMgr() {
		mTransSet = new Vector<TransWrap>();	
	}
	/**
	 * Version passed to the latest requestSource call that got past its null checks, including
	 * calls that reuse an existing transport.
	 */
	private int Version;
	public static EyeSourceMgr getInstance() {
		if (mInstance != null) {
			return mInstance;
		}
		try {
			mInstance = new EyeSourceMgr();
		}catch (Exception e) {
			
		}
		return mInstance;
	}
	
	private boolean addStream;
	/**
	 * Renames every registered identity whose record name equals oldName, editing the SourceIdent
	 * objects in place rather than replacing wrappers; all matches are renamed, not just the
	 * first.
	 */
	public void changeDeviceName(String oldName, String newName) {
		int count = mTransSet.size();
		int i;
		for (i = 0; i < count; i++) {
			TransWrap wrap = mTransSet.get(i);
			SourceIdent ident = wrap.getIdent();
			if(ident.getRecordName().equals(oldName)) {
				ident.setRecordName(newName);
			}
		}
	}
	
	/**
	 * Linear scan that returns the first wrapper whose identity matches, or null when none does;
	 * the wrap == null test keeps the first hit while the loop runs to the end.
	 */
	private TransWrap searchWrap(SourceIdent ident) {
		int count = mTransSet.size();
		int i;
		TransWrap wrap = null;
		for (i = 0; i < count; i++) {
			TransWrap aWrap = mTransSet.get(i);
			if (aWrap.getIdent().isSameIdent(ident) && wrap == null) {
				wrap = aWrap;
			}
		}
		return wrap;
	}
	
	public int getVersion(){
		return Version;
	}
	
	/**
	 * A wrapper whose identity is already registered is dropped, so the set never holds two
	 * wrappers for one identity.
	 */
	private void addWrap(TransWrap wrap) {
		TransWrap aWrap = searchWrap(wrap.getIdent());
		if (aWrap != null) {
			return;
		}
		mTransSet.add(wrap);
	}
	
	private void removeWrap(TransWrap wrap) {
		mTransSet.remove(wrap);
	}
	
	/**
	 * Returns false for a null identity or listener, or when createSourceTrans gives no transport,
	 * which happens for any identity that is not a SourceIdentNet. Otherwise it returns true.
	 */
	public boolean requestSource(SourceIdent ident, EyeSourceCallBack listener, int streamMode,int dataType,int version,byte[] channelGroup) {
		if (ident == null) {
			return false;
		}
		if (listener == null) {
			return false;
		}
		Version =version;
		addStream = false;
		// For a known identity the listener takes the existing wrapper's single slot, replacing
		// any earlier listener, and no new request is sent to the transport.
		TransWrap wrap = searchWrap(ident);
		if (wrap != null) {
			wrap.addListener(listener);
			if (addStream) {
				requestAddChannelStream(ident, listener, ident.getChannelGroupIdex(), (byte)dataType);
			}
			return true;
		}
		EyeSourceTrans trans = EyeSourceTrans.createSourceTrans(ident, this, streamMode,dataType,version, channelGroup);
		if (trans == null) {
			return false;
		}
		try {
			wrap = new TransWrap(trans);
		}catch(Exception e){
			return false;
		}
		wrap.addListener(listener);
		// The wrapper is registered before request starts the transport, so any event the
		// transport posts can already be routed back through searchWrap.
		addWrap(wrap);
		trans.request();
		return true;
	}
	
	/**
	 * Swaps which listener receives the transport's events. With a single slot the removal empties
	 * it and the new listener then fills it. An unknown identity is ignored.
	 */
	public  void  SetEyeSourceCallBack(SourceIdent ident, EyeSourceCallBack listener,EyeSourceCallBack oldlistener){
		TransWrap wrap = searchWrap(ident);
		if (wrap != null) {
			wrap.removeListener(oldlistener);
			wrap.addListener(listener);
		}
	}
	
	/**
	 * Returns quietly for a null identity or listener, or an unknown identity. The transport is
	 * closed before its wrapper is dropped, and events that arrive afterwards find no wrapper and
	 * are discarded.
	 */
	public void removeSource(SourceIdent ident, EyeSourceCallBack listener) {
		if (ident == null) {
			return;
		}
		if (listener == null) {
			return;
		}
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		wrap.removeListener(listener);
		// removeListener always empties the single slot, so the count here is 0 and every call
		// that reaches this point closes the transport.
		if (wrap.listenerCount() != 0) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		trans.close();
		removeWrap(wrap);
	}
	
	/**
	 * Gives the transport only when listener is the very object registered for the identity
	 * (compared by reference); otherwise null.
	 */
	public EyeSourceTrans searchSource(SourceIdent ident, EyeSourceCallBack listener) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return null;
		}
		if (!wrap.searchListener(listener)) {
			return null;
		}
		return wrap.getSourceTrans(); 
	}
	
	/**
	 * Reports whether any transport is registered for the identity, whatever its listener.
	 */
	public boolean searchSource(SourceIdent ident) {
		if (searchWrap(ident) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * True when the caller is the registered listener and no other listener shares the transport.
	 * Because the slot holds at most one, a matching listener always gives true, and a null
	 * listener matches an empty slot.
	 */
	public boolean canChanSwitch(SourceIdent ident, EyeSourceCallBack listener) {
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return false;
		}
		if (!wrap.searchListener(listener)) {
			return false;
		}
		if (wrap.listenerCount() <= 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * This and the forwarding requests below do nothing for an unknown identity, for a listener
	 * other than the registered one, or for a transport that is not EyeSourceTransNet. The isNet
	 * check guards the cast.
	 */
	public void requestChanSwitch(SourceIdent ident, EyeSourceCallBack listener, byte Chan) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		if (!wrap.searchListener(listener)) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		if (!trans.isNet()) {
			return;
		}
		((EyeSourceTransNet)trans).chanSwitch(Chan);
	}
	/**
	 * Passes both group index arrays to chanGroupSwitch under the same three guards.
	 */
	public void requestChanGroupSwitch(SourceIdent ident, EyeSourceCallBack listener, byte[] srcGroupIndex, byte[] dstGroupIndex) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		if (!wrap.searchListener(listener)) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		if (!trans.isNet()) {
			return;
		}
		((EyeSourceTransNet)trans).chanGroupSwitch(srcGroupIndex,dstGroupIndex);
	}
	
	/**
	 * Passes ChanGroup and ChanNum to addChannelStream under the same three guards.
	 */
	public void requestAddChannelStream(SourceIdent ident, EyeSourceCallBack listener, byte[] ChanGroup, byte ChanNum) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		if (!wrap.searchListener(listener)) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		if (!trans.isNet()) {
			return;
		}
		((EyeSourceTransNet)trans).addChannelStream(ChanGroup, ChanNum);
	}
	
	/**
	 * Passes ChanNum and defCrStatus to stopChannelStream under the same three guards.
	 */
	public void requestStopChannelStream(SourceIdent ident, EyeSourceCallBack listener, byte ChanNum,byte defCrStatus) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if(wrap==null){
			return;
		}
		if(!wrap.searchListener(listener)){
			return;
		}
		
		EyeSourceTrans trans=wrap.getSourceTrans();
		if(!trans.isNet()){
			return;
		}
		((EyeSourceTransNet)trans).stopChannelStream(ChanNum,defCrStatus);
		
	}
	/**
	 * Passes the password and action to the network transport under the same three guards.
	 */
	public void remoteLock(SourceIdent ident, EyeSourceCallBack listener, String password, int action) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		if (!wrap.searchListener(listener)) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		if (!trans.isNet()) {
			return;
		}
		((EyeSourceTransNet)trans).remoteLock(password,action);
	}

	/**
	 * The two remoteControl overloads differ only in whether Param is passed on.
	 */
	public void remoteControl(SourceIdent ident, EyeSourceCallBack listener, EyeRemoteCommand Cmd) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		if (!wrap.searchListener(listener)) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		if (!trans.isNet()) {
			return;
		}
		((EyeSourceTransNet)trans).remoteControl(Cmd);
	}
	public void remoteControl(SourceIdent ident, EyeSourceCallBack listener, EyeRemoteCommand Cmd, int Param) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		if (!wrap.searchListener(listener)) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		if (!trans.isNet()) {
			return;
		}
		((EyeSourceTransNet)trans).remoteControl(Cmd,Param);
	}

	public void sendVideoMode(SourceIdent ident, EyeSourceCallBack listener, int mode) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		if (!wrap.searchListener(listener)) {
			return;
		}
		EyeSourceTrans trans = wrap.getSourceTrans();
		if (!trans.isNet()) {
			return;
		}
		((EyeSourceTransNet)trans).sendVideoMode(mode);
	}
	/**
	 * Requires only a registered identity. The cast holds because requestSource registers only
	 * transports from createSourceTrans, and that method builds EyeSourceTransNet objects only.
	 */
	public boolean getAudio(SourceIdent ident, EyeSourceCallBack listener){
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return false;
		}
		return ((EyeSourceTransNet)wrap.getSourceTrans()).getAudio();
	}
	public boolean setAudio(SourceIdent ident, EyeSourceCallBack listener, boolean enable) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return false;
		}
		return ((EyeSourceTransNet)wrap.getSourceTrans()).setAudio(enable);
	}
	public boolean getTalk(SourceIdent ident, EyeSourceCallBack listener) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return false;
		}
		return ((EyeSourceTransNet)wrap.getSourceTrans()).getTalk();
	}
	
	/**
	 * Returns 0 for an unknown identity; otherwise returns the network transport's frame rate.
	 */
	public int getVideoFPS(SourceIdent ident, EyeSourceCallBack listener) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return 0;
		}
		return ((EyeSourceTransNet)wrap.getSourceTrans()).getVideoFPS();
	}
	
	public boolean setTalk(SourceIdent ident, EyeSourceCallBack listener, boolean enable) {
		TransWrap wrap;
		wrap = searchWrap(ident);
		if (wrap == null) {
			return false;
		}
		return ((EyeSourceTransNet)wrap.getSourceTrans()).setTalk(enable);
	}

	/**
	 * Reached from the transport's handler. Each routed callback looks up the wrapper by identity,
	 * so events for an identity that removeSource has already dropped are discarded.
	 */
	@Override
	public void onUpdateData(SourceIdent ident, EyeFrameData data) {
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		wrap.onUpdateData(data);
	}
	@Override
	public void onUpdateState(SourceIdent ident, TransState mState, int errCode) {
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		wrap.onUpdateState(mState, errCode);
	}
	@Override
	public void onGetStreamInfo(SourceIdent ident, StreamDataFormat format) {
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		wrap.onGetStreamInfo(format);		
	}
	
	@Override
	public void onTalkRespone(SourceIdent ident, boolean accept) {
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		wrap.onTalkRespone(accept);	
	}

	@Override
	public void notifyUpNetMode(SourceIdent ident, String netMode) {
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		wrap.notifyUpNetMode(netMode);	
	}
	@Override
	public void notifyUpNetMode2(SourceIdent ident, int speed) {
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		wrap.notifyUpNetMode2(speed);
	}
	@Override
	public void getFirstIFrame(SourceIdent ident, EyeFrameData data) {
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		wrap.getFirstIFrame(data);
	}
	@Override
	public void notifyUpChannelNum(SourceIdent ident, int channelNum) {
		TransWrap wrap = searchWrap(ident);
		if (wrap == null) {
			return;
		}
		wrap.notifyUpChannelNum(channelNum);
	}
	
	/**
	 * Per-listener form of the transport events: the same callbacks as EyeSourceTransCallBack,
	 * without the identity, which the wrapper already implies.
	 */
	public interface EyeSourceCallBack {
		void onUpdateState(TransState mState, int errCode);
		void onUpdateData(EyeFrameData data);
		void onGetStreamInfo(StreamDataFormat format);
		void onTalkRespone(boolean accept);
		void notifyUpNetMode(String netMode);
		void notifyUpNetMode2(int speed);
		void notifyUpChannelNum(int channelNum);
		void getFirstIFrame(EyeFrameData data);
		
	}
	
	// Holds one source transport and at most one listener for it.
	private class TransWrap {
		/**
		 * Single listener slot; while it is null, every forwarding method below drops its event.
		 */
		private EyeSourceCallBack mListeners = null;
		/**
		 * Set once by the constructor; wrappers built in requestSource always hold a non-null
		 * transport.
		 */
		private EyeSourceTrans mTrans = null;
		public TransWrap(EyeSourceTrans trans) {
			mTrans = trans;
		}
		public EyeSourceTrans getSourceTrans() {
			return mTrans;
		}
		public SourceIdent getIdent() {
			if (mTrans == null) {
				return null;
			}
			return mTrans.getIdent();
		}
		
		/**
		 * Overwrites the slot, so a second listener replaces the first rather than joining it.
		 */
		public void addListener(EyeSourceCallBack listener) {
			mListeners = listener;
		}
		/**
		 * Empties the slot, after which listenerCount returns 0.
		 */
		public void removeListener(EyeSourceCallBack listener) {
			mListeners = null;
		}
		
		/**
		 * Returns 1 when the slot is filled and 0 when it is empty; never more.
		 */
		public int listenerCount() {
			if (mListeners != null) {
				return 1;
			}
			return 0;
		}
		
		/**
		 * Reference comparison: true only for the same object, or when both are null.
		 */
		public boolean searchListener(EyeSourceCallBack listener) {
			if (mListeners == listener) {
				return true;
			}
			return false;
		}
		
		/**
		 * These forwards run on whichever thread delivered the transport event, which for
		 * EyeSourceTrans is its handler's thread.
		 */
		public void onUpdateData(EyeFrameData data) {
			if(mListeners!=null)
				mListeners.onUpdateData(data);
		}
		
		public void onUpdateState(TransState mState, int errCode) {
			if(mListeners!=null){
				mListeners.onUpdateState(mState, errCode);				
			}
			
		}
		
		public void onGetStreamInfo(StreamDataFormat format) {
			if(mListeners!=null)
				mListeners.onGetStreamInfo(format);
		}
		
		public void notifyUpNetMode(String netMode) {
			if(mListeners!=null)
				mListeners.notifyUpNetMode(netMode);
		}
		public void notifyUpNetMode2(int speed) {
			if(mListeners!=null)
				mListeners.notifyUpNetMode2(speed);
		}
		public void getFirstIFrame(EyeFrameData data) {
			if(mListeners!=null)
				mListeners.getFirstIFrame(data);
		}
		public void onTalkRespone(boolean accept) {
			if(mListeners!=null)
				mListeners.onTalkRespone(accept);
		}
		
		/**
		 * Last of the forwards; like the others it does nothing while no listener is set.
		 */
		public void notifyUpChannelNum(int channelNum) {
			if(mListeners!=null)
				mListeners.notifyUpChannelNum(channelNum);
		}
		
	}
}
