/*
 * Parses a raw Alipay result string by scanning key={value} items with one regex and keeps only
 * resultStatus and result; other keys such as memo are matched and dropped.
 */
package com.quatevik.platform.activity.money.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：解析 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	// key={value}，value结束于 "};下一个key={" 或字符串末尾
	private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// A null input leaves both fields null. For "resultStatus={9000};memo={};result={ok}",
		// resultStatus becomes "9000" and result becomes "ok".
		if (rawResult == null) {
			return;
		}
		Matcher matcher = ITEM.matcher(rawResult.trim());
		while (matcher.find()) {
			if ("resultStatus".equals(matcher.group(1))) {
				resultStatus = matcher.group(2);
			} else if ("result".equals(matcher.group(1))) {
				result = matcher.group(2);
			}
		}
	}

	/**
	 * 9000 支付成功，8000 结果确认中，4000 支付失败（如未安装支付宝）
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
