package com.velvinia.news.mobile.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * otherdata and ticket have no default and may be null.
 */
public class ESeatInfo extends BaseEobj {
	private static final long serialVersionUID = 1L;
	
	private String otherdata;
	
	private List<SeatInfo> seatInfos;
	
	private TicketInfo ticket;

	public ESeatInfo() {
		super();
	}

	/**
	 * @return the otherdata
	 */
	public String getOtherdata() {
		return otherdata;
	}

	/**
	 * @return the seatInfos
	 */
	public List<SeatInfo> getSeatInfos() {
		// The list is created and stored on first read, so seat entries added to the returned list
		// remain attached.
		if (this.seatInfos == null) {
			this.seatInfos = new ArrayList<SeatInfo>();
		}

		return this.seatInfos;
	}

	/**
	 * @return the ticket
	 */
	public TicketInfo getTicket() {
		return ticket;
	}

	/**
	 * @param otherdata the otherdata to set
	 */
	public void setOtherdata(String otherdata) {
		this.otherdata = otherdata;
	}

	public void setSeatInfos(List<SeatInfo> seatInfos) {
		this.seatInfos = seatInfos;
	}

	/**
	 * @param ticket the ticket to set
	 */
	public void setTicket(TicketInfo ticket) {
		this.ticket = ticket;
	}
}
