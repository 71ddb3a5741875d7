/*
 * Callback that ShareDialog hands to tencentApi with each QQ share and each posted Qzone request.
 * All three overridden methods are empty.
 */
package com.lorridor.finance.share;

class QzoneShareListener implements com.tencent.tauth.b {

	final ShareDialog dialog;
  	QzoneShareListener(ShareDialog dialog) {
  		this.dialog = dialog;
	}

    @Override
	public void a(Object response) {
	}

	@Override
	public void a(com.tencent.tauth.d uiError) {
	}

	@Override
	public void a() {
	}
}
