package prileto.jelp.engine;

import java.util.LinkedList;

/**
 * Browser-style history: back keeps visited pages with the most recent last, and forward keeps the
 * next page first.
 */
public class Navigator {
    /**
     * Pushes curr even when it is null, so set the first page with setCurr. A new page ends the
     * branch that forward held.
     */
    public void goToPage(String page) {
        back.addLast(curr);
        forward.clear();
        curr = page;
    }
    
    public void setCurr(String page) {
        curr = page;
    }
    
    public String getCurr() {
        return curr;
    }
    
    /**
     * Requires a non-empty back list, or removeLast throws NoSuchElementException.
     */
    public String goBack() {
        forward.addFirst(curr);
        curr = back.removeLast();
        return curr;
    }
    
    public String goForward() {
        back.addLast(curr);
        curr = forward.removeFirst();
        return curr;
    }
    
    LinkedList<String> back = new LinkedList<String>();
    LinkedList<String> forward = new LinkedList<String>();
    String curr;
    
    public boolean isBackEmpty() {
        if(back.size() == 0)
            return true;
        else
            return false;
    }
    
    public boolean isForwardEmpty() {
        if(forward.size() == 0)
            return true;
        else
            return false;
    }
}
