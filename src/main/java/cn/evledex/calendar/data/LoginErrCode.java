/*
 * Turns a login result code string into a Chinese summary for display. The code is trimmed and
 * upper-cased before the switch, so " s002 " matches "S002", while a null or empty code returns a
 * fixed English notice instead of a summary.
 */
package cn.evledex.calendar.data;

import cn.evledex.library.util.StringUtil;

/**
 * 用户登录错误代码
 */
public class LoginErrCode {

	public static String getSummaryByCode(String code) {
		if (StringUtil.isNullOrEmpty(code)) {
			return " code is null or empty";
		} else {
			code = code.trim().toUpperCase();
		}

		// The initial value is the same text the default branch assigns, so any unlisted code,
		// such as "S001", yields 未知错误.
		String summary = "未知错误";

		switch (code) {
		// A String switch needs compile-time constant labels; SUCCESS qualifies because it is
		// static final and initialised with a literal, and it matches only after upper-casing, as
		// in "s_ok" becoming "S_OK".
		case SUCCESS:
			summary = "登录成功";
			break;
		case "S000":
			summary = "刷新失败,请重新打开";
			break;
		case "S002":
			summary = "该用户不存在，或者未注册";
			break;
		case "S003":
			summary = "该用户已注销";
			break;
		case "S004":
			summary = "未注册此业务";
			break;
		case "S006":
			summary = "错误登陆次数超限";
			break;
		case "S008":
			summary = "认证sid值过期";
			break;
		case "S010":
			summary = "用户已冻结，不能登录";
			break;
		case "S012":
			summary = "需要用正常密码方式登录而用户用超级密码方式登录";
			break;
		case "S013":
			summary = "没有访问该业务的权限";
			break;
		case "S014":
			summary = "备份用户";
			break;
		case "S015":
			summary = "禁用省份";
			break;
		case "S016":
			summary = "禁用IP";
			break;
		case "S017":
			summary = "用户已冻结，但可以登录";
			break;
		case "S018":
			summary = "换号用户";
			break;
		case "S024":
			summary = "加解锁用户";
			break;
		case "S025":
			summary = "异地登录，需要输入图片验证码才可以登录";
			break;
		case "S030":
			summary = "登陆 RichMail出错";
			break;
		case "S031":
			summary = "RichMail返回值没有需要的值";
			break;
		case "S032":
			summary = "RichMail有坏ud";
			break;
		case "S033":
			summary = "空通行证限制登录";
			break;
		case "S034":
			summary = "在规定时间内非移动号段限制登录";
			break;
		case "S035":
			summary = "由于长时间未登录邮箱，需要强制修改密码";
			break;
		case "S203":
			summary = "未知错误，非法命令字";
			break;
		case "S207":
			summary = "邮箱名不合法，名字过长或不包括域名";
			break;
		case "S218":
			summary = "登陆需要带上域名";
			break;
		case "S219":
			summary = "黑名单用户";
			break;
		case "S221":
			summary = "重复域名";
			break;
		case "S304":
			summary = "网络错误；SP访问时间过长，超时放弃连接";
			break;
		default:
			summary = "未知错误";
			break;
		}
		return summary;
	}
	
	public static final String SUCCESS = "S_OK";
	
}
