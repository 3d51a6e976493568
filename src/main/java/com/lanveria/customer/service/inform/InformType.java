package com.lanveria.customer.service.inform;

/**
 * The kinds of report the form offers, with the number the server keeps. OTHER stands for an
 * unknown number or label: the form shows it only as a hint, never as a choice.
 */
public enum InformType {
	OTHER(0, "请选择举报类型"),
	CHEAT(1, "使用外挂"),
	ABUSE(2, "辱骂他人"),
	FRAUD(3, "诈骗"),
	ADVERTISING(4, "发布广告");

	private final int value;
	private final String label;

	InformType(int value, String label) {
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

	public static InformType fromValue(int value) {
		for (InformType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return OTHER;
	}

	public static InformType fromLabel(String label) {
		for (InformType type : values()) {
			if (type.label.equals(label)) {
				return type;
			}
		}
		return OTHER;
	}
}
