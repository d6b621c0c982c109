/*
 * Stand-in for Google Play services' NodeApi (com.google.android.gms.wearable), which is not
 * served: the connected nodes are the phone paired through MessageApi.pair, or none.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {

    public interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> nodes = new ArrayList<Node>();
        Node phone = Wearable.MessageApi.pairedNode();
        if (phone != null) {
            nodes.add(phone);
        }
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                // The status is success even when no phone is paired and the list is empty.
                return new Status(true);
            }
        });
    }
}
