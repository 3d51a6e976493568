package com.lanveria.customer.service.comments;

/**
 * The kinds of advise the form offers, with the number the server keeps. EXCEPTION stands for an
 * unknown number or label: the form shows it only as a hint, never as a choice.
 */
public enum AdviseType {
	EXCEPTION(0, "请选择问题类型"),
	GAME(1, "游戏问题"),
	PAY(2, "充值问题"),
	ACCOUNT(3, "账号问题"),
	SUGGESTION(4, "意见建议");

	private final int value;
	private final String label;

	AdviseType(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return label;
	}

	public static AdviseType fromValue(int value) {
		for (AdviseType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return EXCEPTION;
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
