package com.lanveria.customer.service.comments;

/**
 * The kinds of advise the form offers, with the number the server keeps. EXCEPTION stands for an
 * unknown number or label: the form shows it only as a hint, never as a choice.
 */
public enum AdviseType {
	EXCEPTION("请选择问题类型"),
	GAME("游戏问题"),
	PAY("充值问题"),
	ACCOUNT("账号问题"),
	SUGGESTION("意见建议");

	private final String label;

	AdviseType(String label) {
		this.label = label;
	}

	/** The number the server keeps: the place in this list. */
	public int getValue() {
		return ordinal();
	}

	@Override
	public String toString() {
		return label;
	}

	public static AdviseType fromValue(int value) {
		return value > 0 && value < values().length ? values()[value] : EXCEPTION;
	}

	public static AdviseType fromName(String label) {
		for (AdviseType type : values()) {
			if (type.label.equals(label)) {
				return type;
			}
		}
		return EXCEPTION;
	}
}
