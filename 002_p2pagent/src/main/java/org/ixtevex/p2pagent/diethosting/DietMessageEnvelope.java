/*
 * Carries one message's originator, destination, type code and content for the hosting layer. The
 * content is the only value that can change after construction, through the protected setContent,
 * so only this package or subclasses can replace it.
 */
package org.ixtevex.p2pagent.diethosting;

import org.ixtevex.p2pagent.hosting.MessageEnvelope;

public class DietMessageEnvelope implements MessageEnvelope {
	   private Object      content;
	   private int         type;
	   private String      accessPoint;
	   private String      originator;
	   private String      destination;
	   protected DietMessageEnvelope(String originator,String destination,int type,Object content) {
              this.originator = originator;
			  this.destination= destination;
              this.content   = content;
			  this.type      = type;
	   }
	   public int getType() {
             return type;
	   }
	   public Object getContent() {
             return content;
	   }
	   protected void setContent( Object content ) {
             this.content = content;
	   }
	   public String getOriginator() {
             return originator;
	   }

	   public String getDestination() {
		     return null;
	   }

}
