/*
 * Declares a callback that receives a j_2 response and may throw IOException while handling it.
 */
package dj;

import java.io.IOException;

import org.eclipse.jetty.client.j_2;

public interface ResponseListener
{
    void onResponse(j_2 response) throws IOException;
}
