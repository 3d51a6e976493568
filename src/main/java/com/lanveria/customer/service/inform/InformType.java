package com.lanveria.customer.service.inform;

/**
 * The kinds of report the form offers, with the number the server keeps. OTHER stands for an
 * unknown number or label: the form shows it only as a hint, never as a choice.
 */
public enum InformType {
	OTHER("请选择举报类型"),
	CHEAT("使用外挂"),
	ABUSE("辱骂他人"),
	FRAUD("诈骗"),
	ADVERTISING("发布广告");

	private final String label;

	InformType(String label) {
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

	public static InformType fromValue(int value) {
		return value > 0 && value < values().length ? values()[value] : OTHER;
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
