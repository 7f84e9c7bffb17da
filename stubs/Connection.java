/*
 * STAND-IN, not part of the game: MicroEmulator's sms:// connection.
 * microemu-jsr-120's org.microemu.cldc.sms.Connection does nothing (open returns null).
 * This class of the same name, placed before that jar on the class path, is loaded by
 * MicroEmulator's ConnectorImpl for "sms://<number>": newMessage gives a text message and
 * send records it (printed, and appended to the file named by -Dsms.log if set) and reports
 * it sent. It sends nothing anywhere and unlocks nothing.
 */
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
	private String address;

	public javax.microedition.io.Connection open(String name) throws IOException {
		Connection connection = new Connection();
		connection.address = name;
		return connection;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String address) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("stand-in: text messages only");
		}
		Text message = new Text();
		message.address = address;
		return message;
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("stand-in: receiving is not supported");
	}

	public void send(Message message) throws IOException {
		String line = message.getAddress() + " " + ((TextMessage) message).getPayloadText();
		System.out.println("SMS stand-in sent: " + line);
		String log = System.getProperty("sms.log");
		if (log != null) {
			FileWriter out = new FileWriter(log, true);
			out.write(line + "\n");
			out.close();
		}
	}

	public void setMessageListener(MessageListener listener) {
	}

	public void close() {
	}

	static final class Text implements TextMessage {
		String address;
		private String text;
		private Date timestamp = new Date();

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return timestamp;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
