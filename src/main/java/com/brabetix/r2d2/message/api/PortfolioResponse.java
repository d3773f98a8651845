/*
 * Pairs a Portfolio list with a separate total entry of the same type; the total is stored, not
 * summed from the list.
 */
package com.brabetix.r2d2.message.api;

import java.util.List;

public class PortfolioResponse {
    
    private List<Portfolio> portfolioList;
    private Portfolio totalPortfolio;
    
    public PortfolioResponse() {
    }
    
    public List<Portfolio> getPortfolioList() {
        return portfolioList;
    }
    
    public Portfolio getTotalPortfolio() {
        return totalPortfolio;
    }
}
