/*
 * Converts the update-check reply into a Message code posted to the caller's Handler, with the
 * parsed Update attached as obj when one exists. Code -1 covers a failed call, an empty body or a
 * reply without update data. Otherwise needUpdate 2 gives 0, or 1 when forbidden is nonzero;
 * needUpdate 1 gives 3 and needUpdate 0 gives 4. An automatic check uses the needUpdate 2 codes
 * only when showUpdate is 1.
 */
package com.velvinia.news.mobile.loader;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velvinia.news.mobile.dao.EUpdate;
import com.velvinia.news.mobile.dao.Update;
import com.velvinia.news.mobile.util.Logger;

class UpdateCheckCallback extends com.d.a.c.a.d_2<String>{

	private final boolean manualCheck;
	private final Handler handler;

	UpdateCheckCallback(boolean manualCheck, Handler handler){
		this.manualCheck = manualCheck;
		this.handler = handler;
	}
	
	@Override
	public void a(com.d.a.b.b_2 cause, String msg) {
		Message message = new Message();
		message.what = -1;
		handler.sendMessage(message);	
	}

	@Override
	public void a(com.d.a.c.e<String> response) {
		String data = response.a;
		Logger.debug(data);
			if (!TextUtils.isEmpty(data)) {
				EUpdate update = UpdateManager.parseUpdate(data);
				Message message = new Message();
				// parseUpdate returns a non-null EUpdate for any non-empty body, so a null
				// getUpdate() is what marks a reply without usable data.
				if(update != null && update.getUpdate() != null){
					Update upgrade = update.getUpdate();
					if(manualCheck){
						if(upgrade.getNeedUpdate() == 2){
							if(upgrade.getForbidden() == 0){
								message.what = 0;	
							}else{
								message.what = 1;
							}
							
						}else if(upgrade.getNeedUpdate() == 1){
							message.what = 3;
						}else if(upgrade.getNeedUpdate() == 0){
							message.what = 4;
						}
						
					}else{
						// Example: an automatic check with needUpdate 2, showUpdate 1 and
						// forbidden 1 posts what 1.
						if(upgrade.getNeedUpdate() == 2 && upgrade.getShowUpdate() == 1){
							if(upgrade.getForbidden() == 0){
								message.what = 0;
							}else{
								message.what = 1;
							}
							
						}else if(upgrade.getNeedUpdate() == 1){
							message.what = 3;
						}else if(upgrade.getNeedUpdate() == 0){
							message.what = 4;
						}
					}
						
					message.obj = upgrade;
					handler.sendMessage(message);
				}else{
					message.what = -1;
					handler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);
			}		
	}

}
