/*
 * Turns the numeric string codes in trading replies, such as the login verification result, into
 * display text, covering every code from -1000 through -1034 in one if-else chain. Null becomes an
 * empty string, and any code not in the chain is returned unchanged, so a caller can pass a raw
 * reply straight through and still have something to show. messageFor and parseMessage only
 * delegate to translateError.
 */
package com.lorridor.finance.trading.errors;

public class TradeErrorMessages {
	/**
	 * Matching uses exact string equality, so a code with surrounding spaces or without its minus
	 * sign falls through and comes back as passed in. The parameter itself is reassigned in each
	 * branch, which lets the single return at the end serve all of them.
	 */
	public String translateError(String errorcode) {
		// Normalising null here means the method never returns null.
		if (errorcode == null) {
			errorcode = "";
		}
		else if ("-1000".equals(errorcode)) {
			errorcode = "手数不合法";
		}
		else if ("-1001".equals(errorcode)) {
			errorcode = "itemConfigInfo is null";
		}
		else if ("-1002".equals(errorcode)) {
			errorcode = "交易被拒绝";
		}
		else if ("-1003".equals(errorcode)) {
			errorcode = "订单已平仓";
		}
		else if ("-1004".equals(errorcode)) {
			errorcode = "订单已撤销";
		}
		else if ("-1005".equals(errorcode)) {
			errorcode = "已达到最大持仓和委托单数";
		}
		else if ("-1006".equals(errorcode)) {
			errorcode = "所修改的指价单止损止盈和原来一致";
		}
		else if ("-1007".equals(errorcode)) {
			errorcode = "你的账号已经被移除";
		}
		else if ("-1008".equals(errorcode)) {
			errorcode = "您的交易金额不足";
		}
		else if ("-1009".equals(errorcode)) {
			errorcode = "没有行情数据";
		}
		else if ("-1010".equals(errorcode)) {
			errorcode = "行情异常，请稍候再试";
		}
		else if ("-1011".equals(errorcode)) {
			errorcode = "超过允许成交的最大点差";
		}
		else if ("-1012".equals(errorcode)) {
			errorcode = "非法指价建仓价格";
		}
		else if ("-1013".equals(errorcode)) {
			errorcode = "订单信息验证失败";
		}
		else if ("-1014".equals(errorcode)) {
			errorcode = "当前为闭市时间";
		}
		else if ("-1015".equals(errorcode)) {
			errorcode = "当前时间不允许交易";
		}
		else if ("-1016".equals(errorcode)) {
			errorcode = "没有结算数据";
		}
		else if ("-1017".equals(errorcode)) {
			errorcode = "Account is OnLine";
		}
		else if ("-1018".equals(errorcode)) {
			errorcode = "PlaceOrder ok.";
		}
		else if ("-1019".equals(errorcode)) {
			errorcode = "登录过期,请重新登录";
		}
		else if ("-1020".equals(errorcode)) {	
			errorcode = "未登录，请先登录";
		}
		else if ("-1021".equals(errorcode)) {
			errorcode = "登陆请求参数错误";
		}
		else if ("-1022".equals(errorcode)) {
			errorcode = "token error";
		}
		else if ("-1023".equals(errorcode)) {
			errorcode = "手数不可为空";
		}
		else if ("-1024".equals(errorcode)) {
			errorcode = "手数必须为正整数";
		}
		else if ("-1025".equals(errorcode)) {
			errorcode = "价格不可为空";
		}
		else if ("-1026".equals(errorcode)) {
			errorcode = "请求参数中订单类型有误";
		}
		else if ("-1027".equals(errorcode)) {
			errorcode = "订单参数有误";
		}
		else if ("-1028".equals(errorcode)) {
			errorcode = "Token丢失";
		}
		else if ("-1029".equals(errorcode)) {
			errorcode = "修改密码成功";
		}
		else if ("-1030".equals(errorcode)) {
			errorcode = "修改密码请求参数有误";
		}
		else if ("-1031".equals(errorcode)) {
			errorcode = "密码格式错误";
		}
		else if ("-1032".equals(errorcode)) {
			errorcode = "密码输入错误";
		}
		else if ("-1033".equals(errorcode)) {
			errorcode = "用户不存在";
		}
		else if ("-1034".equals(errorcode)) {
			errorcode = "账户被删除";
		}
		// Unmatched codes reach this point untouched; for example "-2000" is returned as "-2000".
		return errorcode;
	}

	/**
	 * Gives the same result as translateError, including the null-to-empty rule; parseMessage
	 * below does the same.
	 */
	public String messageFor(String errorcode) {
		return translateError(errorcode);
	}

	public String parseMessage(String errorcode) {
		return translateError(errorcode);
	}
}
