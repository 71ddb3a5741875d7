package com.lorridor.finance.a1001.ui;

import android.os.Handler;
import android.os.Message;

import com.lorridor.finance.core.tools.StorageUtils;

/**
 * Drives the splash screen on the main thread through three message codes: 951 tick, 950 show
 * image, 925 leave.
 */
class AdvertHandler extends Handler {
	final StartAdvertA advert;
	AdvertHandler(StartAdvertA advert){
		this.advert=advert;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// countdown tick: one second less until the main screen opens
			case 951:
				// A count of 1 leaves at once instead of waiting one more second, so adTime 3
				// gives two delayed ticks before leaving.
				if(advert.adTime>0) {
					if (advert.adTime == 1) {
						advert.handler.sendEmptyMessage(925);
					} else {
						advert.adTime--;
						advert.handler.sendEmptyMessageDelayed(951, 1000);
					}
				}else{
					advert.handler.sendEmptyMessage(925);
				}
				break;
			// show the cached advert image, or leave when there is none
			case 950:
				advert.bitmap = StorageUtils.loadBitmapFromCache(advert.imageName);
				if(advert.bitmap!=null){
					advert.logoView.setImageBitmap(advert.bitmap);
				}else{
					advert.handler.sendEmptyMessage(925);
				}
				break;
			// go to the main screen
			case 925:
				advert.goToMain();
				break;
			default:
				break;
		}
	}
}
