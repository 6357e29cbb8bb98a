/*
 * Gives one shared holder for three service objects. The holder and each service are created on
 * the first call to their getter, and every later call returns that same instance. Code that needs
 * a service reaches it through getQuickpadControl() rather than constructing its own.
 */
package com.melvavio.quickpad.control;

import com.melvavio.quickpad.service.FileBrowsePanelService;
import com.melvavio.quickpad.service.KeyActionListenerService;
import com.melvavio.quickpad.service.MatcherFindReplaceFrmService;

public class QuickpadControl {

	private static QuickpadControl quickpadControl = null;
	
	private KeyActionListenerService keyActionListenerService;
	
	private MatcherFindReplaceFrmService matcherFindReplaceFrmService;
	
	
	private FileBrowsePanelService fileBrowsePanelService;
	
	/**
	 * Private, so getQuickpadControl is the only way to obtain an instance.
	 */
	private QuickpadControl(){
		
	}
	
	public static QuickpadControl getQuickpadControl(){
		if(quickpadControl == null){
			quickpadControl = new QuickpadControl();
		}
		return quickpadControl;
	}

	public KeyActionListenerService getKeyActionListenerService() {
		if(keyActionListenerService == null){
			keyActionListenerService = new KeyActionListenerService();
		}
		return keyActionListenerService;
	}
	
	public MatcherFindReplaceFrmService getMatcherFindReplaceFrmService(){
		if(matcherFindReplaceFrmService == null){
			matcherFindReplaceFrmService = new MatcherFindReplaceFrmService();
		}
		return matcherFindReplaceFrmService;
	}

	public FileBrowsePanelService getFileBrowsePanelService() {
		if(fileBrowsePanelService == null){
			fileBrowsePanelService = new FileBrowsePanelService();
		}
		return fileBrowsePanelService;
	}

}
