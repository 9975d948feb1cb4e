/*
 * Checks that picking option 1 in an OnlineDraft round whose second id is empty is recorded as
 * choice 0, the first option.
 */
package com.syvevel.client.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class OnlineDraftTest {

    @Test
    void aMissingBCountsAsA() {
        OnlineDraft local = new OnlineDraft(Map.of(), "me", List.<String[]>of(new String[]{"syvevel:a", ""}), List.of("me"), 0L, true);
        local.pick(1);
        assertEquals(Integer.valueOf(0), local.choiceAt(0));
    }
}
